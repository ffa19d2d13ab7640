package com.tencent.tcr.sdk.api;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.hide.LogProxyImpl;
import com.tencent.tcrsdk.utils.ReflectionUtil;

import java.lang.reflect.Constructor;

/**
 * SDK 入口
 * 功能:
 *  1.sdk初始化
 *  2.创建 TcrSession 与渲染视图
 */
public class TcrSdk {

    private static final String TAG = "TcrSdk";

    // 插件中实现 TcrSession 的类
    public static final String CLZ_IMPL_SESSION = "com.tencent.tcr.sdk.plugin.impl.TcrSessionImpl";
    // 插件中实现 view.TcrRenderView 的类
    public static final String CLZ_IMPL_RENDER_VIEW = "com.tencent.tcr.sdk.plugin.impl.TcrRenderViewImpl";
    // 插件中实现 2.x TcrRenderView 的类
    public static final String CLZ_IMPL_LEGACY_RENDER_VIEW = "com.tencent.tcr.sdk.plugin.impl.LegacyRenderViewImpl";

    /**
     * Holder is initialised on the first getInstance, so the instance is made lazily and exactly
     * once, with thread safety from class initialisation.
     */
    public static final class Holder {
        /**
         * The instance keeps only the application context (see init), never an Activity.
         */
        @SuppressLint("StaticFieldLeak")
        private static final TcrSdk INSTANCE = new TcrSdk();

        private Holder() {
        }
    }

    public static TcrSdk getInstance() {
        return Holder.INSTANCE;
    }

    private final LogProxyImpl mLogProxy = new LogProxyImpl();
    private Context mContext;
    private TcrSession mSession;

    private TcrSdk() {
    }

    /**
     * Keeps the application context and sends the SDK's log lines through LogProxyImpl.
     */
    public void init(@NonNull Context context, @Nullable AsyncCallback<Void> callback) {
        // The application context keeps an Activity out of this static singleton. Calling init
        // again replaces the context and runs the proxy's init again.
        mContext = context.getApplicationContext();
        LogUtils.setLogProxy(mLogProxy);
        if (callback != null) {
            // The callback runs synchronously on the calling thread, before init returns.
            callback.onSuccess(null);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * @return the session made by the last createTcrSession, null if it failed
     */
    public TcrSession getCurrentSession() {
        return mSession;
    }

    /**
     * Lines go to the logger, and to logcat and the log file only when the adb switch is on.
     */
    public void setLogger(TcrLogger logger) {
        // This works before init because the proxy exists from construction. Lines reach the
        // logger only once init has installed the proxy.
        mLogProxy.setLogger(logger);
    }

    /**
     * Without a plugin loader, the plugin's class is looked up on the app's class path.
     *
     * @return the new current session, or null when the plugin's class cannot be created
     */
    public TcrSession createTcrSession(@NonNull TcrSessionConfig config) {
        // The current session is replaced even by null when creation fails. The previous session
        // is not released here.
        mSession = (TcrSession) newInstance(CLZ_IMPL_SESSION, new Class<?>[]{TcrSessionConfig.class}, config);
        return mSession;
    }

    /**
     * @return the plugin's render view for the session, or null when it cannot be created
     */
    public com.tencent.tcr.sdk.api.view.TcrRenderView createTcrRenderView(@NonNull Context context,
            @NonNull TcrSession session, @NonNull com.tencent.tcr.sdk.api.view.TcrRenderView.TcrRenderViewType type) {
        // Arguments follow the constructor's order, context, type, session, not this method's
        // parameter order.
        return (com.tencent.tcr.sdk.api.view.TcrRenderView) newInstance(CLZ_IMPL_RENDER_VIEW,
                new Class<?>[]{Context.class, com.tencent.tcr.sdk.api.view.TcrRenderView.TcrRenderViewType.class,
                        TcrSession.class}, context, type, session);
    }

    /**
     * @return the plugin's 2.x render view for the session, or null when it cannot be created
     */
    public TcrRenderView createTcrRenderView(@NonNull Context context, @NonNull TcrSession session,
            @NonNull TcrRenderViewType type) {
        return (TcrRenderView) newInstance(CLZ_IMPL_LEGACY_RENDER_VIEW,
                new Class<?>[]{Context.class, TcrRenderViewType.class, TcrSession.class}, context, type, session);
    }

    /**
     * Each step yields null on failure and ReflectionUtil logs the cause. This method adds one
     * line naming the class.
     */
    @Nullable
    private static Object newInstance(String className, Class<?>[] parameterTypes, Object... args) {
        Class<?> clz = ReflectionUtil.forName(className);
        // Parameter types must match the constructor exactly; a constructor declared with a
        // supertype is not found.
        Constructor<?> constructor = clz == null ? null : ReflectionUtil.getConstructor(clz, parameterTypes);
        Object instance = constructor == null ? null : ReflectionUtil.newInstance(constructor, args);
        if (instance == null) {
            LogUtils.e(TAG, "create " + className + " failed");
        }
        return instance;
    }
}
