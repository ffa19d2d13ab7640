/*
 * Holds the names of system properties that switch debug features of the SDK, and reads the
 * log-level property into an android.util.Log priority for the logging code. getLogLevel is the
 * only code here that reads a property.
 */
package com.tencent.tcr.sdk.hide;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.utils.PropertyUtils;

public class AdbSwitch {

    public static final String ADB_ENABLE_LOG = "log.tag.tcr.enable-log";
    public static final String LOGCAT_TAG_LOG_LEVEL = "tcr.log-level";
    public static final String ADB_DUMP_STREAM = "log.tag.tcr.dump-stream";
    public static final String ADB_DUMP_RECORDED_AUDIO = "log.tag.tcr.dump-rc-aud";
    public static final String LOGCAT_TAG_DEBUG_VIEW = "log.tag.tcr.enable-debug-view";
    public static final String ADB_ENABLE_REMOTE_POINTER = "log.tag.tcr.enable-remote-pointer";

    /**
     * @return 2: VERBOSE, 3: DEBUG, 4: INFO, 5: WARN, 6: ERROR (INFO if unset)
     */
    public static int getLogLevel() {
        int logLevel;
        // The property is read by a literal key, not by one of the constants above, with null as
        // the default. TextUtils.equals accepts null, so an unset property matches no letter and
        // falls through to INFO.
        String logLevelStr = PropertyUtils.getQuickly("log.tag.tcr.log-level", null);
        if (TextUtils.equals(logLevelStr, "V")) {
            logLevel = Log.VERBOSE;
        } else if (TextUtils.equals(logLevelStr, "D")) {
            logLevel = Log.DEBUG;
        } else if (TextUtils.equals(logLevelStr, "I")) {
            logLevel = Log.INFO;
        } else if (TextUtils.equals(logLevelStr, "W")) {
            logLevel = Log.WARN;
        } else if (TextUtils.equals(logLevelStr, "E")) {
            logLevel = Log.ERROR;
        } else {
            // Matching is exact and case-sensitive: "W" gives WARN, but "w", "warn" or an empty
            // value all give INFO.
            logLevel = Log.INFO;
        }
        return logLevel;
    }
}
