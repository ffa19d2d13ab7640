/*
 * Routes SDK log calls to logcat, a log file and an optional TcrLogger. init reads the enable-log
 * switch and the level property, then sets up LogFileWriter with a per-process file name. println
 * sends lines to logcat and the file when no TcrLogger is set or the enable-log property is
 * "true", filtered by level. It also passes every line to the TcrLogger when setLogger has
 * installed one.
 */
package com.tencent.tcr.sdk.hide;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.PropertyUtils;
import com.tencent.tcr.sdk.BuildConfig;
import com.tencent.tcr.sdk.api.TcrLogger;

public class LogProxyImpl implements LogUtils.LogProxy {

    private boolean mAdbEnableLog;
    private int mLogLevel;
    private TcrLogger mTcrLogger;

    private static void printLog(int priority, String tag, @NonNull String msg) {
        // Logcat lines are sent in chunks of at most 4000 characters. Example: 9000 characters
        // print as 4000, 4000, then 1000.
        if (msg.length() > 4000) {
            Log.println(priority, tag, msg.substring(0, 4000));
            printLog(priority, tag, msg.substring(4000));
        } else {
            Log.println(priority, tag, msg);
        }
    }

    @Override
    public void init() {
        mAdbEnableLog = "true".equals(PropertyUtils.getQuickly(AdbSwitch.ADB_ENABLE_LOG, null));
        mLogLevel = AdbSwitch.getLogLevel();

        long pid = android.os.Process.myPid();
        // The version and process id go into each file name, so files from separate processes are
        // kept apart.
        String logFileName = BuildConfig.VERSION + "_" + pid;
        LogFileWriter.getInstance().init(TcrSdkContext.getAppContext(),
                "tcrlogs", logFileName, AdbSwitch.LOGCAT_TAG_LOG_LEVEL);
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void println(int priority, String tag, String msg) {
        // Null or empty messages reach no output.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        tag = "[TCR]" + tag;

        if (mTcrLogger == null || mAdbEnableLog) {
            // The level filter applies only to logcat and the file. The TcrLogger below gets every
            // priority from VERBOSE to ERROR.
            if (mLogLevel <= priority) {
                printLog(priority, tag, msg);
                LogFileWriter.getInstance().writeLogToFile(priority, tag, msg);
            }
        }

        if (mTcrLogger != null) {
            switch (priority) {
                case Log.VERBOSE:
                    mTcrLogger.v(tag, msg);
                    break;
                case Log.DEBUG:
                    mTcrLogger.d(tag, msg);
                    break;
                case Log.INFO:
                    mTcrLogger.i(tag, msg);
                    break;
                case Log.WARN:
                    mTcrLogger.w(tag, msg);
                    break;
                case Log.ERROR:
                    mTcrLogger.e(tag, msg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void flush() {
        LogFileWriter.getInstance().flushLogs();
    }

    public void setLogger(TcrLogger logger) {
        mTcrLogger = logger;
    }
}
