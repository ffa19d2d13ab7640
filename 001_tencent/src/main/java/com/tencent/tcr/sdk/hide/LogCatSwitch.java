/*
 * Keeps four mutable logcat tag names in static fields and turns Android system properties built
 * from them into on/off switches. The debug-log and debug-view tags name the properties
 * "log.tag.<tag>" read by the two enable methods, so changing a tag changes which property is
 * checked, while the log-level tag is the one the logging proxy passes to Log.isLoggable.
 */
package com.tencent.tcr.sdk.hide;

import androidx.annotation.NonNull;

import com.tencent.component.utils.PropertyUtils;

public class LogCatSwitch {

    @NonNull
    private static String LOGCAT_TAG_LOG_LEVEL = "tcrsdk";

    @NonNull
    private static String LOGCAT_TAG_DEBUG_LOG = "debug";

    @NonNull
    private static String LOGCAT_TAG_DEBUG_VIEW = "debug_view";

    @NonNull
    private static String LOGCAT_TAG_DEBUG_POINTER = "pointer";

    /**
     * 是否打开SDK日志输出,可以通过adb shell setprop log.tag.debug true来设置开关
     */
    public static boolean enableLogFromAdb() {
        // With the default tag this reads log.tag.debug; only the value "true", in any letter
        // case, turns logging on, and a missing property gives "", which counts as off.
        String tag = "log.tag." + LogCatSwitch.getLogcatTagDebugLog();
        return "true".equalsIgnoreCase(PropertyUtils.getQuickly(tag, ""));
    }

    /**
     * 是否统计并输出VideoView 帧率/关键帧/丢包率
     */
    public static boolean enableDebugViewFromAdb() {
        // The property name follows the debug-view tag, like the debug log's.
        return "true".equalsIgnoreCase(PropertyUtils.getQuickly("log.tag." + getLogcatTagDebugView(), "false"));
    }

    @NonNull
    public static String getLogcatTagLogLevel() {
        return LOGCAT_TAG_LOG_LEVEL;
    }

    public static void setLogcatTagLogLevel(@NonNull String logcatTagLogLevel) {
        LOGCAT_TAG_LOG_LEVEL = logcatTagLogLevel;
    }

    @NonNull
    public static String getLogcatTagDebugLog() {
        return LOGCAT_TAG_DEBUG_LOG;
    }

    public static void setLogcatTagDebugLog(@NonNull String logcatTagDebugLog) {
        LOGCAT_TAG_DEBUG_LOG = logcatTagDebugLog;
    }

    @NonNull
    public static String getLogcatTagDebugView() {
        return LOGCAT_TAG_DEBUG_VIEW;
    }

    public static void setLogcatTagDebugView(@NonNull String logcatTagDebugView) {
        LOGCAT_TAG_DEBUG_VIEW = logcatTagDebugView;
    }

    @NonNull
    public static String getLogcatTagDebugPointer() {
        return LOGCAT_TAG_DEBUG_POINTER;
    }

    public static void setLogcatTagDebugPointer(@NonNull String logcatTagDebugPointer) {
        LOGCAT_TAG_DEBUG_POINTER = logcatTagDebugPointer;
    }
}
