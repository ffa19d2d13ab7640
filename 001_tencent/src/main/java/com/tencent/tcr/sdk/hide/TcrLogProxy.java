/*
 * Sends SDK log lines either to logcat plus a log file or to an application-supplied logger,
 * choosing per call in println. The logger field is static, so setLogger on any instance changes
 * the destination for every proxy.
 */
package com.tencent.tcr.sdk.hide;

import android.annotation.SuppressLint;
import android.os.Process;
import android.util.Log;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.log.LogFileWriter;
import com.tencent.tcr.sdk.api.TcrLogger;
import com.tencent.tcr.sdk.api.TcrSdk;

public class TcrLogProxy implements LogUtils.LogProxy {
    private static TcrLogger sLogger;

    public TcrLogProxy() {
        LogFileWriter.getInstance().init(TcrSdk.getInstance().getContext(), "tcrlogs",
                "2.2.0.293_" + Process.myPid(),
                LogCatSwitch.getLogcatTagLogLevel());
    }

    /**
     * The log file is set up by the constructor.
     */
    @Override
    public void init() {
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void println(int priority, String tag, String msg) {
        String newTag = "[TCRLOG]" + tag;
        // Logcat and file output are used when no logger is set or when the adb switch is on, so
        // the adb property overrides a custom logger.
        if (null == sLogger || LogCatSwitch.enableLogFromAdb()) {
            // Lines below the level set for the log-level tag are dropped from both logcat and the
            // file.
            if (Log.isLoggable(LogCatSwitch.getLogcatTagLogLevel(), priority)) {
                Log.println(priority, newTag, msg);
                LogFileWriter.getInstance().writeLogToFile(priority, newTag, msg);
            }
        } else {
            // Priorities outside ERROR through VERBOSE, such as ASSERT, match no case and are
            // discarded.
            switch (priority) {
                case Log.ERROR:
                    sLogger.e(newTag, msg);
                    break;
                case Log.WARN:
                    sLogger.w(newTag, msg);
                    break;
                case Log.INFO:
                    sLogger.i(newTag, msg);
                    break;
                case Log.DEBUG:
                    sLogger.d(newTag, msg);
                    break;
                case Log.VERBOSE:
                    sLogger.v(newTag, msg);
                    break;
            }
        }
    }

    @Override
    public void flush() {
        LogFileWriter.getInstance().flushLogs();
    }

    public void setLogger(TcrLogger logger) {
        sLogger = logger;
    }
}
