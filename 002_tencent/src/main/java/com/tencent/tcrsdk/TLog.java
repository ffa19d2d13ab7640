/*
 * Routes log messages by level to either a caller-supplied logger or the platform log, with an
 * optional second logger and a server reporter. Each public level method first checks the level,
 * then prefixes the tag, optionally queues the line for reporting, and finally picks one output
 * path. The external logger is used only when set and not overridden by a system property;
 * otherwise messages go to logcat, split into chunks of at most 4000 characters, and are copied to
 * the upload logger if one is set. Tag prefix, level, loggers and reporter are static state shared
 * by all callers.
 */
package com.tencent.tcrsdk;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tcr.sdk.api.ILogger;
import com.tencent.tcrsdk.internal.log.LogWriter;
import com.tencent.tcrsdk.internal.report.LogReporter;
import com.tencent.tcrsdk.internal.util.SystemUtil;

/**
 * 日志工具类，支持把log的内容通过LogReporter上报到服务器
 */
public class TLog
{
    /**
     * One platform log call per level, so logMany can split a message once and send each slice
     * through the chosen level.
     */
    private interface IOutput
    {
        void output(String tag, String msg);
    }

    private static final String TAG = "TLog";

    /** Limit of single log item, is too long, logcat will ellipsize it */
    private static final int LOGCAT_LEN_LIMIT = 4000;

    /**
     * Default sink that writes to the platform log; every level goes through logMany so long
     * messages are split instead of cut off.
     */
    private static final ILogger sDEFAULT_LOG = new ILogger()
    {
        private final IOutput logV = new IOutput()
        {
            @Override
            public void output(String tag, @NonNull String msg)
            {
                Log.v(tag, msg);
            }
        };

        private final IOutput logI = new IOutput()
        {
            @Override
            public void output(String tag, @NonNull String msg)
            {
                Log.i(tag, msg);
            }
        };

        private final IOutput logD = new IOutput()
        {
            @Override
            public void output(String tag, @NonNull String msg)
            {
                Log.d(tag, msg);
            }
        };

        private final IOutput logE = new IOutput()
        {
            @Override
            public void output(String tag, @NonNull String msg)
            {
                Log.e(tag, msg);
            }
        };

        private final IOutput logW = new IOutput()
        {
            @Override
            public void output(String tag, @NonNull String msg)
            {
                Log.w(tag, msg);
            }
        };

        @Override
        public void v(String tag, @NonNull String msg)
        {
            logMany(logV, tag, msg);
        }

        @Override
        public void d(String tag, @NonNull String msg)
        {
            logMany(logD, tag, msg);
        }

        @Override
        public void i(String tag, @NonNull String msg)
        {
            logMany(logI, tag, msg);
        }

        @Override
        public void e(String tag, @NonNull String msg)
        {
            logMany(logE, tag, msg);
        }

        @Override
        public void w(String tag, @NonNull String msg)
        {
            logMany(logW, tag, msg);
        }
    };

    /**
     * Logcat tag whose platform loggable setting can enable a level even when the internal level
     * would filter it out.
     */
    @NonNull
    private static String LOGCAT_TAG_LOG_LEVEL = "tcrsdk";
    /**
     * Its name forms the system property that, when "true", bypasses the external logger.
     */
    @NonNull
    private static String LOGCAT_TAG_DEBUG_LOG = "debug";
    @NonNull
    private static String LOGCAT_TAG_DEBUG_VIEW = "debug_view";
    @NonNull
    private static String LOGCAT_TAG_DEBUG_POINTER = "pointer";

    private static String TAG_PREFIX = "TCRLOG";


    /**
     * Compared with platform level constants; VERBOSE lets every level through, since each check
     * passes when this value is at or below the requested level.
     */
    private static int mInternalLogLevel = Log.VERBOSE;
    @Nullable
    private static ILogger sExtLogger = null;
    /**
     * Receives a copy only on the default logcat path, never when the external logger handles the
     * message.
     */
    private static ILogger sUploadLogger;
    private static LogReporter mReporter;

    private TLog()
    {
    }

    private static void logMany(@NonNull IOutput log, String tag, @NonNull String msg)
    {
        if (msg.length() > LOGCAT_LEN_LIMIT)
        {
            // For a 9000-character message chunkCount is 2: slices [0,4000) and [4000,8000) are
            // written, then i=2 gives max 12000, so the tail [8000,9000) is written and the loop
            // stops; an 8000-character message ends at i=1 without an empty slice.
            int chunkCount = msg.length() / LOGCAT_LEN_LIMIT;     // integer division
            for (int i = 0; i <= chunkCount; i++)
            {
                int max = LOGCAT_LEN_LIMIT * (i + 1);
                // The last slice runs to the end of the message instead of to max, so max never
                // goes past the length, and ends the loop.
                if (max >= msg.length())
                {
                    log.output(tag, msg.substring(LOGCAT_LEN_LIMIT * i));
                    break;
                }
                else
                {
                    log.output(tag, msg.substring(LOGCAT_LEN_LIMIT * i, max));
                }
            }
        }
        else
        {
            log.output(tag, msg);
        }
    }

    public static void setTagPrefix(String prefix)
    {
        TAG_PREFIX = prefix;
    }

    public static void setLogger(ILogger logger)
    {
        sExtLogger = logger;
    }

    public static void setUploadLogger(ILogger logger)
    {
        sUploadLogger = logger;
    }

    public static void setReporter(LogReporter reporter)
    {
        mReporter = reporter;
    }

    /**
     * For example, with the default prefix a tag "Foo" becomes "[TCRLOG]Foo".
     */
    @NonNull
    private static String tag(@NonNull String tag)
    {
        return "[" + TAG_PREFIX + "]" + tag;
    }

    /**
     * The confirmation goes through i(), so it is itself filtered by the new level; setting ERROR
     * drops it unless the loggable tag allows INFO.
     */
    public static void setLogLevel(int level)
    {
        mInternalLogLevel = level;
        i(TAG, "set debug level:" + level);
    }

    public static boolean isVerbose()
    {
        // Passes if the internal level allows it or the platform reports the loggable tag enabled
        // for this level, so either source can enable output but neither can suppress the other.
        return mInternalLogLevel <= Log.VERBOSE || Log.isLoggable(getLogcatTagLogLevel(), Log.VERBOSE);
    }

    public static boolean isDebug()
    {
        return mInternalLogLevel <= Log.DEBUG || Log.isLoggable(getLogcatTagLogLevel(), Log.DEBUG);
    }

    private static boolean isWarn()
    {
        return mInternalLogLevel <= Log.WARN || Log.isLoggable(getLogcatTagLogLevel(), Log.WARN);
    }

    private static boolean isError()
    {
        return mInternalLogLevel <= Log.ERROR || Log.isLoggable(getLogcatTagLogLevel(), Log.ERROR);
    }

    private static boolean isInfo()
    {
        return mInternalLogLevel <= Log.INFO || Log.isLoggable(getLogcatTagLogLevel(), Log.INFO);
    }

    /**
     * Reads the system property "log.tag." plus the debug-log tag; a case-insensitive "true"
     * forces messages onto the default logcat path even when an external logger is set.
     */
    private static boolean enableLogFromAdb()
    {
        return "true".equalsIgnoreCase(SystemUtil.getSysProperty("log.tag." + getLogcatTagDebugLog(), ""));
    }

    public static boolean enableDebugViewFromAdb()
    {
        return "true".equalsIgnoreCase(SystemUtil.getSysProperty("log.tag." + getLogcatTagDebugView(), ""));
    }

    public static void d(String tag, String logs)
    {
        d(false, tag, logs);
    }

    /**
     * The post flag queues the line to the reporter before output, and it is reported whichever
     * logger then receives it.
     */
    public static void d(boolean post, String tag, @NonNull String log)
    {
        if (isDebug())
        {
            tag = tag(tag);
            if (post)
            {
                postReport(tag, log);
            }
            // The property is read again on each call, so changing it takes effect on the next
            // message.
            if (sExtLogger != null && !enableLogFromAdb())
            {
                sExtLogger.d(tag, log);
            }
            else
            {
                sDEFAULT_LOG.d(tag, log);
                if (sUploadLogger != null)
                {
                    sUploadLogger.d(tag, log);
                }
            }
        }
    }

    /**
     * Without a reporter the line is dropped; otherwise the prefixed tag and message are joined by
     * two spaces into one entry.
     */
    private static void postReport(String tag, String log)
    {
        if (mReporter != null)
        {
            mReporter.put(tag + "  " + log);
        }
    }

    public static void w(String tag, String logs)
    {
        w(false, tag, logs);
    }

    public static void w(boolean post, String tag, @NonNull String log)
    {
        if (isWarn())
        {
            tag = tag(tag);
            if (post)
            {
                postReport(tag, log);
            }
            if (sExtLogger != null && !enableLogFromAdb())
            {
                sExtLogger.w(tag, log);
            }
            else
            {
                sDEFAULT_LOG.w(tag, log);
                if (sUploadLogger != null)
                {
                    sUploadLogger.w(tag, log);
                }
            }
        }
    }

    /**
     * Unlike the other levels, verbose has no post variant, so verbose lines are never sent to the
     * reporter.
     */
    public static void v(String tag, @NonNull String log)
    {
        if (isVerbose())
        {
            tag = tag(tag);
            if (sExtLogger != null && !enableLogFromAdb())
            {
                sExtLogger.v(tag, log);
            }
            else
            {
                sDEFAULT_LOG.v(tag, log);
                if (sUploadLogger != null)
                {
                    sUploadLogger.v(tag, log);
                }
            }
        }
    }

    public static void e(String tag, String logs)
    {
        e(false, tag, logs);
    }

    public static void e(boolean post, String tag, @NonNull String log)
    {
        if (isError())
        {
            tag = tag(tag);
            if (post)
            {
                postReport(tag, log);
            }
            if (sExtLogger != null && !enableLogFromAdb())
            {
                sExtLogger.e(tag, log);
            }
            else
            {
                sDEFAULT_LOG.e(tag, log);
                if (sUploadLogger != null)
                {
                    sUploadLogger.e(tag, log);
                }
            }
        }
    }

    public static void i(String tag, String logs)
    {
        i(false, tag, logs);
    }

    public static void i(boolean post, String tag, @NonNull String log)
    {
        if (isInfo())
        {
            tag = tag(tag);
            if (post)
            {
                postReport(tag, log);
            }
            if (sExtLogger != null && !enableLogFromAdb())
            {
                sExtLogger.i(tag, log);
            }
            else
            {
                sDEFAULT_LOG.i(tag, log);
                if (sUploadLogger != null)
                {
                    sUploadLogger.i(tag, log);
                }
            }
        }
    }

    /**
     * The log writer is left running while the external logger is active and no property override
     * is set.
     */
    public static void stop()
    {
        if (sExtLogger != null && !enableLogFromAdb())
        {
            return;
        }

        LogWriter.getInstance().stop();
    }

    /**
     * Skips the level check and every logger; the line reaches the reporter only, so nothing
     * appears in logcat.
     */
    public static void post(String tag, @NonNull String log)
    {
        tag = tag(tag);
        postReport(tag, log);
    }

    @NonNull
    public static String getLogcatTagLogLevel()
    {
        return LOGCAT_TAG_LOG_LEVEL;
    }

    /**
     * Changing this tag changes which platform loggable setting the level checks consult.
     */
    public static void setLogcatTagLogLevel(@NonNull String logcatTagLogLevel)
    {
        LOGCAT_TAG_LOG_LEVEL = logcatTagLogLevel;
    }

    @NonNull
    public static String getLogcatTagDebugLog()
    {
        return LOGCAT_TAG_DEBUG_LOG;
    }

    /**
     * Changing this tag changes the property name read by enableLogFromAdb.
     */
    public static void setLogcatTagDebugLog(@NonNull String logcatTagDebugLog)
    {
        LOGCAT_TAG_DEBUG_LOG = logcatTagDebugLog;
    }

    @NonNull
    public static String getLogcatTagDebugView()
    {
        return LOGCAT_TAG_DEBUG_VIEW;
    }

    /**
     * Changing this tag changes the property name read by enableDebugViewFromAdb.
     */
    public static void setLogcatTagDebugView(@NonNull String logcatTagDebugView)
    {
        LOGCAT_TAG_DEBUG_VIEW = logcatTagDebugView;
    }

    @NonNull
    public static String getLogcatTagDebugPointer()
    {
        return LOGCAT_TAG_DEBUG_POINTER;
    }

    public static void setLogcatTagDebugPointer(@NonNull String logcatTagDebugPointer)
    {
        LOGCAT_TAG_DEBUG_POINTER = logcatTagDebugPointer;
    }
}
