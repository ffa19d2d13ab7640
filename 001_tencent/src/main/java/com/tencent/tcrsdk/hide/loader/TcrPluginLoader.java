/*
 * Brings the plugin file into the app's plugins folder, installs it and reports the outcome
 * through a Listener. loadPlugin picks one source. If the system property log.tag.local_plugin is
 * "true", it copies the file from the app's external files folder. Otherwise it tries the bundled
 * assets and falls back to an HTTP download through the SDK's Volley queue. Each fetched file goes
 * to installPlugin, which calls onLoadPluginSuccess or onLoadPluginFailed; a failed download calls
 * onDownloadPluginFailed instead.
 */
package com.tencent.tcrsdk.hide.loader;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.component.utils.FileUtils;
import com.tencent.tcrsdk.TLog;
import com.tencent.tcrsdk.api.TcrSdk;
import com.tencent.tcrsdk.internal.util.FileRequest;
import com.tencent.tcrsdk.internal.util.SystemUtil;
import com.tencent.tcr.utils.FileUtil;

import java.io.File;
import java.io.InputStream;

public class TcrPluginLoader {
    private static final String TAG = "TcrPluginLoader";

    private static boolean enableLocalPlugin() {
        // The property is read with an empty default, so only a case-insensitive "true" turns on
        // the local source.
        final String lc = SystemUtil.getSysProperty("log.tag.local_plugin", "");
        return "true".equalsIgnoreCase(lc);
    }

    private boolean copyPluginFromAssets(Context context, File pluginFile) {
        InputStream inputStream = FileUtil.openFileFromAssets(context, "0.0.22.13_20220509_1505.plugin");
        // A false result here sends loadPlugin to the download path instead of reporting an error.
        return FileUtils.copyFile(inputStream, pluginFile);
    }

    private void downloadAndInstallPlugin(File pluginsDir, Listener listener) {
        TLog.d(TAG, "download plugin");
        final File plugin = new File(pluginsDir, "0.0.22.13_20220509_1505.plugin");
        final FileRequest request = new FileRequest(plugin,
                Request.Method.GET,
                "https://sdk-download.example/tcrsdk/plugins/0.0.22.13_20220509_1505.plugin",
                new Response.Listener<File>() {
                    @Override
                    public void onResponse(File response) {
                        TLog.d(TAG, "download plugin success.");
                        installPlugin(response, listener);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onDownloadPluginFailed();
                    }
                });
        // Volley runs the request asynchronously, so loadPlugin returns before either download
        // callback fires.
        TcrSdk.getInstance().getRequestQueue().add(request);
    }

    private void installPlugin(File pluginFile, Listener listener) {
        // The plugin's working folder is the file's own parent, so the unpack and odx folders are
        // created beside the plugin file.
        final Plugin plugin = new Plugin(pluginFile.getParentFile(), pluginFile.getAbsolutePath());
        if (plugin.install()) {
            TLog.d(TAG, "install plugin success.");
            listener.onLoadPluginSuccess(plugin);
        } else {
            TLog.d(TAG, "install plugin failure.");
            listener.onLoadPluginFailed();
        }
    }

    public void loadPlugin(Context context, Listener listener) {
        TLog.d(TAG, "start load plugin.");
        File pluginsDir = new File(context.getFilesDir() + "/plugins");
        if (!pluginsDir.exists())
            pluginsDir.mkdir();
        final File plugin = new File(pluginsDir, "0.0.22.13_20220509_1505.plugin");

        if (enableLocalPlugin()) {
            final File sourcePlugin = new File(context.getExternalFilesDir(null).getAbsolutePath(), "0.0.22.13_20220509_1505.plugin");
            if (sourcePlugin.exists()) {
                // The copy result is only logged; installPlugin runs anyway, and its existence and
                // digest checks decide the outcome.
                final boolean copyResult = FileUtils.copyFiles(sourcePlugin, plugin);
                TLog.d(TAG, "copy " + sourcePlugin + " > " + plugin + " r:" + copyResult);
                installPlugin(plugin, listener);
            } else {
                TLog.e(TAG, "system property log.tag.local_plugin is set, but plugin is not exists:" + sourcePlugin.getAbsolutePath());
                listener.onLoadPluginFailed();
            }
            // Returning here keeps an enabled local source from falling through to the assets or
            // the download.
            return;
        }

        // not plugin in assets Dir.
        if (!copyPluginFromAssets(context, plugin)) {
            TLog.d(TAG, "assets Dir not contain plugin, download from internet");
            downloadAndInstallPlugin(pluginsDir, listener);
        } else {
            TLog.d(TAG, "copy plugin from assets to " + pluginsDir);
            installPlugin(plugin, listener);
        }
    }

    public interface Listener {
        void onLoadPluginSuccess(Plugin plugin);

        void onLoadPluginFailed();

        void onDownloadPluginFailed();
    }
}
