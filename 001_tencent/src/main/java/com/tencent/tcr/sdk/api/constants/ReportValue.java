/*
 * Defines numeric long codes that give the reason or kind for report events, grouped by event.
 * Codes are unique only within a group; 1 means an unknown disconnect, a duplicate-connect stop,
 * an exception reconnection, a move to background or a hardware decode failure, depending on the
 * group. STOP_GAME_UNKNOWN is 9, so 5 to 8 are unused.
 */
package com.tencent.tcr.sdk.api.constants;

/**
 * 上报参数value
 */
public class ReportValue {

    /**
     * 中断原因
     */
    public static final long DISCONNECT_REASON_UNKNOWN = 1;
    public static final long DISCONNECT_REASON_NETWORK = 2;

    /**
     * 结束游戏原因
     */
    public static final long STOP_GAME_BY_STOP_GAME = 0;
    public static final long STOP_GAME_BY_DUP_CONNECT = 1;
    public static final long STOP_GAME_BY_SERVER = 2;
    public static final long STOP_GAME_BY_STOP_SDK = 3;
    public static final long STOP_GAME_BY_TIMEOUT = 4;
    public static final long STOP_GAME_UNKNOWN = 9;

    /**
     * 重连原因
     */
    public static final long RECONNECTION_BY_CLIENT = 0;
    public static final long RECONNECTION_BY_EXCEPTION = 1;
    public static final long RECONNECTION_BY_ZERO_FPS = 2;

    /**
     * 前后台切换
     */
    public static final long FOREGROUND_CHANGED_FOREGROUND = 0;
    public static final long FOREGROUND_CHANGED_BACKGROUND = 1;

    /**
     * 解码失败
     */
    public static final long HW_DECODE_FAILED = 1;
    public static final long SOFT_DECODE_FAILED = 2;
    public static final long FALLBACK_TO_SOFT_DECODE = 3;
}
