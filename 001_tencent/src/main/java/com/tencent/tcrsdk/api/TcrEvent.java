/*
 * String identifiers for events. They cover connection states such as idle, low frame rate and the
 * reconnect stages, and the first frame being drawn. They also cover replies from the remote game,
 * such as start complete and archive load or save status, as well as input mode and screen
 * configuration changes, a remote text field click, and statistics.
 */
package com.tencent.tcrsdk.api;

public interface TcrEvent {
    String EVENT_IDLE = "on_event_idle";
    String EVENT_LOW_FPS = "on_event_low_fps";
    String EVENT_RECONNECTING = "on_event_reconnecting";
    String EVENT_RECONNECT_SUCCESS = "on_event_reconnect_success";
    String EVENT_RECONNECT_FAILED = "on_event_reconnect_failed";

    /**
     * 第一帧图像渲染完成事件
     */
    String EVENT_FIRST_FRAME_DRAW = "on_event_first_frame_draw";

    /**
     * 各个游戏在收到客户端发送的指令后，终端上的相应的回复
     */
    String EVENT_GAME_START_COMPLETE = "game_start_complete";
    String EVENT_ARCHIVE_LOAD_STATUS = "archive_load_status";
    String EVENT_ARCHIVE_SAVE_STATUS = "archive_save_status";
    /**
     * 切换键鼠操作模式时的回调
     */
    String EVENT_CLIENT_INPUT_STATUS_CHANGED = "client_input_status_changed";
    /**
     * 切换屏幕配置的回调
     */
    String EVENT_SCREEN_CONFIG_CHANGE = "screen_config_change";
    /**
     * 远端点击文本框时下发命令触发客户端弹出输入框
     */
    String EVENT_CLICK_TEXT_FILED = "click_text_filed";
    String EVENT_STATS = "on_event_stats";
}
