package com.tencent.tcr.sdk.api;

/**
 * Receives the SDK's log lines when the app sets it.
 */
public interface TcrLogger {
    /**
     * One method per log level, from verbose to error.
     */
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
