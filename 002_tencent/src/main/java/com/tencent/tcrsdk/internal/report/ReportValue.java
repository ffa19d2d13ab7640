/*
 * Numeric codes for event reasons: disconnect reasons start at 1, stop-game reasons run from 0 to
 * 4 with 9 as unknown, reconnection causes run from 0 to 2, and foreground state is 0 or 1. Codes
 * in different groups overlap, so a code only has meaning next to its event key.
 */
package com.tencent.tcrsdk.internal.report;

public class ReportValue {
    public static final long DISCONNECT_REASON_UNKNOWN = 1L;
    public static final long DISCONNECT_REASON_NETWORK = 2L;

    public static final long STOP_GAME_BY_STOP_GAME = 0L;
    public static final long STOP_GAME_BY_DUP_CONNECT = 1L;
    public static final long STOP_GAME_BY_SERVER = 2L;
    public static final long STOP_GAME_BY_STOP_SDK = 3L;
    public static final long STOP_GAME_BY_TIMEOUT = 4L;
    public static final long STOP_GAME_UNKNOWN = 9L;

    public static final long RECONNECTION_BY_CLIENT = 0L;
    public static final long RECONNECTION_BY_EXCEPTION = 1;
    public static final long RECONNECTION_BY_ZERO_FPS = 2;

    public static final long FOREGROUND_CHANGED_FOREGROUND = 0L;
    public static final long FOREGROUND_CHANGED_BACKGROUND = 1L;
}
