package com.tencent.tcr.sdk.api;

/**
 * tcr sdk 事件回调的枚举
 */
public interface TcrEvent {
    /**
     * session 停止
     */
    String EVENT_SESSION_STOPPED = "on_session_stopped";
    /**
     * session 空闲
     */
    String EVENT_IDLE = "on_event_idle";
    /**
     * 低 FPS
     */
    String EVENT_LOW_FPS = "on_event_low_fps";
    /**
     * 重连中
     */
    String EVENT_RECONNECTING = "on_event_reconnecting";
    /**
     * 重连成功
     */
    String EVENT_RECONNECT_SUCCESS = "on_event_reconnect_success";
    /**
     * 重连失败
     */
    String EVENT_RECONNECT_FAILED = "on_event_reconnect_failed";
    /**
     * 首帧绘制
     */
    String EVENT_FIRST_FRAME_DRAW = "on_event_first_frame_draw";
    /**
     * 启动游戏完成
     */
    String EVENT_GAME_START_COMPLETE = "game_start_complete";
    /**
     * 加载云端存档的状态
     */
    String EVENT_ARCHIVE_LOAD_STATUS = "archive_load_status";
    /**
     * 保存存档到云端
     */
    String EVENT_ARCHIVE_SAVE_STATUS = "archive_save_status";
    /**
     * 键鼠同步状态
     */
    String EVENT_CLIENT_INPUT_STATUS_CHANGED = "client_input_status_changed";

    /**
     * 桌面宽高数据改变
     */
    String EVENT_SCREEN_CONFIG_CHANGE = "screen_config_change";

    /**
     * 点击文本输入框
     */
    String EVENT_CLICK_TEXT_FILED = "click_text_filed";

    /**
     * 端侧上报数据
     */
    String EVENT_STATS = "on_event_stats";

    /**
     * 远端桌面情况
     */
    String EVENT_REMOTE_DESKTOP_INFO = "remote_desktop_info";
}
