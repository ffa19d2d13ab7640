package com.tencent.component.utils;

import android.util.Log;

/**
 * Log entry of the SDK: lines go to the installed {@link LogProxy}, or to logcat while none is
 * installed.
 */
public class LogUtils {

    /**
     * Receives every line; priority is an android.util.Log level.
     */
    public interface LogProxy {
        void init();

        void println(int priority, String tag, String msg);

        void flush();
    }

    /**
     * Null until setLogProxy runs. While it is null, every line goes to logcat.
     */
    private static LogProxy sProxy;

    /**
     * Calls the proxy's init and sends all later lines to it, in place of any proxy set before.
     */
    public static void setLogProxy(LogProxy proxy) {
        // init runs before the proxy is published, so no line reaches an uninitialised proxy. A
        // null proxy throws here and the previous proxy stays.
        proxy.init();
        sProxy = proxy;
    }

    public static void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        // The message and the stack trace go to the proxy as one line, joined by a newline.
        println(Log.DEBUG, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        println(Log.INFO, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        println(Log.WARN, tag, Log.getStackTraceString(tr));
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    private static void println(int priority, String tag, String msg) {
        // Read once, so the null check and the call use the same proxy even if setLogProxy runs in
        // between.
        LogProxy proxy = sProxy;
        if (proxy != null) {
            proxy.println(priority, tag, msg);
        } else {
            Log.println(priority, tag, msg);
        }
    }
}
