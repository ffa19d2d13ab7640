package com.tencent.tcrsdk.api;

import android.util.Log;

/**
 * Lowest level the SDK logs; the value is the android.util.Log priority.
 */
public enum LogLevel {
    /**
     * Values rise from VERBOSE to ERROR, so a higher value is a more severe level.
     */
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
