/*
 * Static logging front end. Each level method checks whether that level is enabled, prefixes the
 * tag, and can also forward the line to a LogReporter. It then sends the line either to an
 * external ILogger or to the built-in logcat writer and an optional upload logger. The external
 * logger wins whenever it is set, unless the system property log.tag.debug is "true". That
 * property is read on every call, so routing can change at runtime. A level is enabled if
 * mInternalLogLevel allows it or if logcat's isLoggable allows it for the "tcrsdk" tag.
 */
package com.tencent.tcrsdk;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tcrsdk.api.ILogger;
import com.tencent.tcrsdk.internal.log.LogWriter;
import com.tencent.tcrsdk.internal.report.LogReporter;
import com.tencent.tcrsdk.internal.util.SystemUtil;

public class TLog {
    private static final String TAG = "TLog";
    /**
     * Messages longer than this are split into chunks of this size by logMany before going to
     * logcat.
     */
    private static final int LOGCAT_LEN_LIMIT = 4000;//4k
    private static String TAG_PREFIX = "TCRLOG";

    /**
     * The default of VERBOSE lets every level through until setLogLevel raises it.
     */
    private static int mInternalLogLevel = Log.VERBOSE;

    //默认的ILogger，输出到logcat
    private static final ILogger sDEFAULT_LOG = new ILogger() {
        private final IOutput logV = new IOutput() {
            public void output(String tag, @NonNull String msg) {
                Log.v(tag, msg);
            }
        };

        private final IOutput logI = new IOutput() {
            public void output(String tag, @NonNull String msg) {
                Log.i(tag, msg);
            }
        };

        private final IOutput logD = new IOutput() {
            public void output(String tag, @NonNull String msg) {
                Log.d(tag, msg);
            }
        };

        private final IOutput logE = new IOutput() {
            public void output(String tag, @NonNull String msg) {
                Log.e(tag, msg);
            }
        };

        //w 默认用 e来打印
        private final IOutput logW = new IOutput() {
            public void output(String tag, @NonNull String msg) {
                Log.e(tag, msg);
            }
        };

        @Override
        public void v(String tag, @NonNull String message) {
            logMany(logV, tag, message);
        }

        @Override
        public void d(String tag, @NonNull String message) {
            logMany(logD, tag, message);
        }

        @Override
        public void i(String tag, @NonNull String message) {
            logMany(logI, tag, message);
        }

        @Override
        public void e(String tag, @NonNull String message) {
            logMany(logE, tag, message);
        }

        @Override
        public void w(String tag, @NonNull String message) {
            logMany(logW, tag, message);
        }
    };

    /**
     * For a 9000-character message, k is 2, giving chunks [0,4000), [4000,8000) and then
     * substring(8000) before the break. For exactly 8000 characters, the second pass already
     * reaches the end and breaks, so no empty chunk is written.
     */
    private static void logMany(@NonNull IOutput logger, String tag, @NonNull String msg) {
        if (msg.length() > LOGCAT_LEN_LIMIT) {
            int k = msg.length() / LOGCAT_LEN_LIMIT;
            for (int i = 0; i <= k; i++) {
                int index = i + 1;
                if (index * LOGCAT_LEN_LIMIT >= msg.length()) {
                    logger.output(tag, msg.substring(i * LOGCAT_LEN_LIMIT));
                    break;
                } else {
                    logger.output(tag, msg.substring(i * LOGCAT_LEN_LIMIT, index * LOGCAT_LEN_LIMIT));
                }
            }
        } else {
            logger.output(tag, msg);
        }
    }

    public static void setTagPrefix(String prefix) {
        TAG_PREFIX = prefix;
    }

    @Nullable
    private static ILogger sExtLogger = null;
    /**
     * Receives lines only on the built-in logcat path, never when the external logger handles
     * them.
     */
    private static ILogger sUploadLogger;
    /**
     * Gets only the lines logged with report=true, plus every post() call.
     */
    private static LogReporter mReporter;

    private TLog() {
    }

    @NonNull
    public static String LOGCAT_TAG_LOG_LEVEL = "tcrsdk";
    @NonNull
    public static String LOGCAT_TAG_DEBUG_LOG = "debug";
    @NonNull
    public static String LOGCAT_TAG_DEBUG_VIEW = "debug_view";
    @NonNull
    public static String LOGCAT_TAG_DEBUG_POINTER = "pointer";

    public static void setLogger(ILogger logger) {
        sExtLogger = logger;
    }

    public static void setUploadLogger(ILogger logger) {
        sUploadLogger = logger;
    }

    public static void setReporter(LogReporter reporter) {
        mReporter = reporter;
    }

    @NonNull
    private static String tag(@NonNull String tag) {
        // For example, tag "Foo" becomes "[TCRLOG]Foo"; a later setTagPrefix changes only later
        // calls.
        return "[" + TAG_PREFIX + "]" + tag;
    }

    public static void setLogLevel(int level) {
        mInternalLogLevel = level;
        // This line is logged after the level changes, so it appears only if the new level still
        // allows info.
        i(TAG, "set debug level:" + level);
    }

    public static boolean isVerbose() {
        // Either condition is enough, so a raised internal level cannot silence a level that the
        // logcat tag property enables.
        return mInternalLogLevel <= Log.VERBOSE || Log.isLoggable(LOGCAT_TAG_LOG_LEVEL, Log.VERBOSE);
    }

    public static boolean isDebug() {
        return mInternalLogLevel <= Log.DEBUG || Log.isLoggable(LOGCAT_TAG_LOG_LEVEL, Log.DEBUG);
    }

    private static boolean isWarn() {
        return mInternalLogLevel <= Log.WARN || Log.isLoggable(LOGCAT_TAG_LOG_LEVEL, Log.WARN);
    }

    private static boolean isError() {
        return mInternalLogLevel <= Log.ERROR || Log.isLoggable(LOGCAT_TAG_LOG_LEVEL, Log.ERROR);
    }

    private static boolean isInfo() {
        return mInternalLogLevel <= Log.INFO || Log.isLoggable(LOGCAT_TAG_LOG_LEVEL, Log.INFO);
    }

    private static boolean enableLogFromAdb() {
        // The property name is "log.tag.debug" and must equal "true", ignoring case.
        String value = SystemUtil.getSysProperty("log.tag." + LOGCAT_TAG_DEBUG_LOG, "");
        return "true".equalsIgnoreCase(value);
    }

    public static boolean enableDebugViewFromAdb() {
        String value = SystemUtil.getSysProperty("log.tag." + LOGCAT_TAG_DEBUG_VIEW, "");
        return "true".equalsIgnoreCase(value);
    }

    public static void d(String tag, String message) {
        d(false, tag, message);
    }

    /**
     * The report is posted only when the level passes, and before routing, so it does not depend
     * on which logger gets the line.
     */
    public static void d(boolean report, String tag, @NonNull String message) {
        if (isDebug()) {
            tag = tag(tag);
            if (report) {
                postReport(tag, message);
            }
            // The external logger replaces both logcat and the upload logger; the property forces
            // the built-in path back on.
            if (sExtLogger != null && !enableLogFromAdb())
                sExtLogger.d(tag, message);
            else {
                sDEFAULT_LOG.d(tag, message);
                if (sUploadLogger != null) {
                    sUploadLogger.d(tag, message);
                }
            }
        }
    }

    private static void postReport(String tag, String message) {
        if (mReporter != null) {
            mReporter.put(tag + "  " + message);
        }
    }

    public static void w(String tag, String message) {
        w(false, tag, message);
    }

    public static void w(boolean report, String tag, @NonNull String message) {
        if (isWarn()) {
            tag = tag(tag);
            if (report) {
                postReport(tag, message);
            }
            if (sExtLogger != null && !enableLogFromAdb())
                sExtLogger.w(tag, message);
            else {
                sDEFAULT_LOG.w(tag, message);
                if (sUploadLogger != null) {
                    sUploadLogger.w(tag, message);
                }
            }
        }
    }

    /**
     * Verbose lines have no report option and never reach the LogReporter.
     */
    public static void v(String tag, @NonNull String message) {
        if (isVerbose()) {
            tag = tag(tag);
            if (sExtLogger != null && !enableLogFromAdb())
                sExtLogger.v(tag, message);
            else {
                sDEFAULT_LOG.v(tag, message);
                if (sUploadLogger != null) {
                    sUploadLogger.v(tag, message);
                }
            }
        }
    }

    public static void e(String tag, String message) {
        e(false, tag, message);
    }

    public static void e(boolean report, String tag, @NonNull String message) {
        if (isError()) {
            tag = tag(tag);
            if (report) {
                postReport(tag, message);
            }
            if (sExtLogger != null && !enableLogFromAdb()) {
                sExtLogger.e(tag, message);
            } else {
                sDEFAULT_LOG.e(tag, message);
                if (sUploadLogger != null) {
                    sUploadLogger.e(tag, message);
                }
            }
        }
    }



    public static void i(String tag, String message) {
        i(false, tag, message);
    }

    public static void i(boolean report, String tag, @NonNull String message) {
        if (isInfo()) {
            tag = tag(tag);
            if (report) {
                postReport(tag, message);
            }
            if (sExtLogger != null && !enableLogFromAdb()) {
                sExtLogger.i(tag, message);
            } else {
                sDEFAULT_LOG.i(tag, message);
                if (sUploadLogger != null) {
                    sUploadLogger.i(tag, message);
                }
            }

        }
    }

    public static void stop() {
        // Uses the same condition as the level methods, so LogWriter is stopped only while the
        // built-in path is the one in use.
        if (sExtLogger == null || enableLogFromAdb()) {
            LogWriter.getInstance().stop();
        }
    }

    public interface IOutput {
        public void output(String tag, String message);
    }

    public static void post(String tag, @NonNull String msg) {
        // Skips the level checks and every logger, and sends the prefixed tag and message to the
        // reporter only.
        postReport(tag(tag), msg);
    }
}
