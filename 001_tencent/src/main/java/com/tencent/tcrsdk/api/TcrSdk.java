/*
 * Singleton entry point that loads a plugin APK and builds session and render-view objects from
 * classes inside it by reflection. init keeps the application context, creates the shared Volley
 * queue and asks TcrPluginLoader for the plugin. On success it keeps the Plugin, opens a
 * DexClassLoader over its APK and marks the plugin loaded before calling back. createTcrRenderView
 * and createTcrSession then load the implementation classes named by the two constants and wrap or
 * cast the new objects to SDK types. When no class loader exists, class lookups fall back to
 * ReflectionUtil.forName on the app's own class path.
 */
package com.tencent.tcrsdk.api;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.tcr.sdk.api.ILogger;
import com.tencent.tcrsdk.BuildConfig;
import com.tencent.tcrsdk.TLog;
import com.tencent.tcrsdk.api.config.TcrSessionConfig;
import com.tencent.tcrsdk.hide.bridge.IInternalTcrSdk;
import com.tencent.tcrsdk.hide.bridge.IInternalTcrSession;
import com.tencent.tcrsdk.hide.bridge.IRenderViewImpl;
import com.tencent.tcrsdk.hide.loader.Plugin;
import com.tencent.tcrsdk.hide.loader.TcrPluginLoader;
import com.tencent.tcrsdk.internal.log.LogWriter;
import com.tencent.tcrsdk.utils.ReflectionUtil;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;

/**
 * SDK 入口
 * 功能:
 *  1.sdk初始化
 *  2.创建 TcrSession
 */
public class TcrSdk implements IInternalTcrSdk {

    private static final String TAG = "TcrSdk";

    // 插件 apk 中实现 IRenderViewImpl 的类
    public static final String CLZ_IMPL_RENDER_VIEW = "com.tencent.tcrsdkplugin.impl.RenderViewImpl";
    // 插件 apk 中实现 IInternalTcrSession.java 类
    public static final String CLZ_IMPL_SESSION = "com.tencent.tcrsdkplugin.impl.TcrSessionImpl";

    /**
     * Holder-class idiom: INSTANCE is created when Holder is first initialized, on the first
     * getInstance call, and the JVM's class initialization makes that creation happen once even
     * across threads.
     */
    public static final class Holder {
        /**
         * The lint warning is suppressed because the instance holds a Context; init stores the
         * application context, not the caller's.
         */
        @SuppressLint("StaticFieldLeak")
        private final static TcrSdk INSTANCE = new TcrSdk();

        private Holder() {
        }
    }

    public static TcrSdk getInstance() {
        return Holder.INSTANCE;
    }

    // 是否加载过插件
    private boolean mPluginLoadSuccess = false;
    /**
     * Null before init and again after destory.
     */
    private Context mContext;
    /**
     * Most recent session from createTcrSession; getInternalSession casts this same object.
     */
    private TcrSession mSession;

    private RequestQueue mRequestQueue;
    private Plugin mPlugin;
    /**
     * Built from mPlugin once the plugin loads; while null, both class lookups use
     * ReflectionUtil.forName instead.
     */
    private DexClassLoader mDexClassLoader;
    private TcrRenderView mProxyRenderView;

    /**
     * The build's version goes into LogWriter and the build's debug level becomes the starting log
     * level, which setLogger can replace later.
     */
    private TcrSdk() {
        LogWriter.SDK_VERSION = BuildConfig.VERSION;
        TLog.setLogLevel(BuildConfig.DEBUG_LEVEL);
    }

    public void setLogger(ILogger logger, LogLevel level) {
        TLog.setLogger(logger);
        TLog.setLogLevel(level.getValue());
    }

    @Override
    @NonNull
    public Context getContext() {
        return mContext;
    }

    /**
     * 初始化，提前下载插件
     * @param context 上下文
     */
    public void init(@NonNull Context context, @Nullable AsyncCallback<Void> callback) {
            // Storing the application context keeps this long-lived singleton from holding on to
            // an activity.
            mContext = context.getApplicationContext();
            // One queue serves every init, so a later init starts no more worker threads.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(mContext);
            }
            TcrPluginLoader loader = new TcrPluginLoader();
            // The loader reports one of three outcomes; both failures go to the same error code,
            // told apart only by the reason text.
            loader.loadPlugin(mContext, new TcrPluginLoader.Listener() {
                @Override
                public void onLoadPluginSuccess(Plugin plugin) {
                    mPlugin = plugin;
                    // The class loader is built before the loaded flag is set and the callback
                    // fires, so a caller that creates a render view from onSuccess already finds
                    // the plugin's classes.
                    initDexClassLoader();
                    notifyPluginLoadSuccess(callback);
                }
                @Override
                public void onLoadPluginFailed() {
                    notifyPluginLoadFailed(callback, "Plugin load failed.");
                }
                @Override
                public void onDownloadPluginFailed() {
                    notifyPluginLoadFailed(callback, "Plugin download failed.");
                }
            });
    }

    private void notifyPluginLoadSuccess(AsyncCallback<Void> callback) {
        mPluginLoadSuccess = true;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Failure leaves mPluginLoadSuccess unchanged, so a success from an earlier init still counts.
     */
    private void notifyPluginLoadFailed(AsyncCallback<Void> callback, String reason) {
        if (callback != null) {
            callback.onFailure(AsyncCallback.ERROR_CODE_LOAD_PLUGIN_FAILURE, reason);
        }
    }

    private void initDexClassLoader() {
        // The app's class loader is the parent; with parent-first delegation, SDK types such as
        // IRenderViewImpl resolve to the same classes the casts below use.
        mDexClassLoader = new DexClassLoader(mPlugin.getApkPath(), mPlugin.getOptimizedDir(), null, mContext.getClassLoader());
    }

    /**
     * Throws only when no plugin has loaded; if the class, its (Context) constructor or the
     * instance can't be obtained, it logs which step failed and returns null.
     */
    public TcrRenderView createTcrRenderView(Context context) throws IllegalStateException {
        if (!mPluginLoadSuccess) {
            throw new IllegalStateException("plugin is not loaded.");
        }
        Class<?> clz = getRenderViewClz();
        if (clz == null) {
            TLog.e(TAG, "createTcrRenderView clz=null");
            return null;
        }
        Constructor<?> constructor = ReflectionUtil.getConstructor(clz, Context.class);
        if (constructor == null) {
            TLog.e(TAG, "createTcrRenderView constructor=null");
            return null;
        }
        Object renderView = ReflectionUtil.newInstance(constructor, context);
        if (renderView == null) {
            TLog.e(TAG, "createTcrRenderView renderView=null");
            return null;
        }
        // The plugin object is wrapped in a TcrRenderView and remembered for getProxyRenderView.
        mProxyRenderView = TcrRenderView.createRenderView(context, (IRenderViewImpl) renderView);
        return mProxyRenderView;
    }

    @Nullable
    public TcrRenderView getProxyRenderView() {
        return mProxyRenderView;
    }

    @Override
    @Nullable
    public IInternalTcrSession getInternalSession() {
        return (IInternalTcrSession) mSession;
    }

    /**
     * Does not check the loaded flag; returns null when the class or its constructor can't be
     * found.
     */
    public TcrSession createTcrSession(TcrSessionConfig sessionConfig, AsyncCallback<String> callback) {
        Class<?> clz = getTcrSessionClz();
        if (clz == null) {
            TLog.e(TAG, "createTcrSession clz=null");
            return null;
        }
        // The plugin's session class must have a (TcrSessionConfig, AsyncCallback, String)
        // constructor; the String gets the native library path from soPath.
        Constructor<?> constructor = ReflectionUtil.getConstructor(clz, TcrSessionConfig.class, AsyncCallback.class, String.class);
        if (constructor == null) {
            TLog.e(TAG, "createTcrSession constructor=null");
            return null;
        }
        // Lets the constructor be invoked even when it isn't public.
        constructor.setAccessible(true);
        mSession = (TcrSession) ReflectionUtil.newInstance(constructor, sessionConfig, callback, soPath());
        return mSession;
    }

    /**
     * Returns null if the plugin APK lacks the class; the miss is logged at info level.
     */
    private Class<?> getTcrSessionClz() {
        if (mDexClassLoader == null) {
            return ReflectionUtil.forName(CLZ_IMPL_SESSION);
        }
        try {
            return mDexClassLoader.loadClass(CLZ_IMPL_SESSION);
        }catch (ClassNotFoundException e) {
            TLog.i(TAG, "getTcrSessionClz e:" + e.getMessage());
        }
        return null;
    }

    private Class<?> getRenderViewClz() {
        if (mDexClassLoader == null) {
            return ReflectionUtil.forName(CLZ_IMPL_RENDER_VIEW);
        }
        try {
            return mDexClassLoader.loadClass(CLZ_IMPL_RENDER_VIEW);
        } catch (ClassNotFoundException e) {
            TLog.e(TAG, "getRenderViewClz e:" + e.getMessage());
        }
        return null;
    }

    @Override
    public @NonNull RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Without a loaded plugin this is an empty path.
     */
    private String soPath() {
        return mPlugin == null ? "" : mPlugin.getSoPath();
    }

    /**
     * Only drops the loader, context and plugin; afterwards class lookups go through
     * ReflectionUtil.forName again.
     */
    public void destory() {
        mDexClassLoader = null;
        mContext = null;
        mPlugin = null;
    }

}
