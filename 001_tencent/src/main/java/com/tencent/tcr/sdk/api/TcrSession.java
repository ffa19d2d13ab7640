package com.tencent.tcr.sdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tcr.sdk.api.data.MultiUser;

import java.nio.ByteBuffer;

/**
 * Main handle for one cloud session. Video and audio sinks, input objects, data channels and
 * multi-player calls all go through it.
 */
public interface TcrSession {


    /**
     * Starts the session from the server session string. The video sink must already be set, as
     * the setVideoSink doc requires.
     */
    boolean start(@NonNull String serverSession);


    /**
     * Ends the session; this can also be the response to CLIENT_IDLE.
     */
    void release();





    String getRequestId();

    /**
     * 设置视频回调，用于底层用Surface或者View承载视频
     * 注意：必须在start()接口之前调用
     *
     * @param videoSink 视频数据回调
     */
    void setVideoSink(@Nullable VideoSink videoSink);

    /**
     * 注册音频回调
     *
     * @param audioSink 音频数据回调
     */
    void setAudioSink(@Nullable AudioSink audioSink);

    /**
     * 开启/关闭云端声音的播放；默认打开
     *
     * @param enable true:播放，false:静音
     */
    void setEnableAudioPlaying(boolean enable);

    /**
     * 暂停播放，之前使用的纹理会被销毁同时设置画面为空
     */
    void pauseStreaming();

    /**
     * 恢复播放
     */
    void resumeStreaming();

    /**
     * 设置推流分辨率和帧率。
     *
     * @param videoWidth  视频宽度
     * @param videoHeight 视频高度
     * @param videoFps    视频帧率
     * @param callback    结果回调
     */
    @Deprecated
    void setRemoteVideoProfile(int videoWidth, int videoHeight, int videoFps, AsyncCallback<String> callback);

    /**
     * 设置音频播放音量.
     * <p class="note">
     * 设置音频播放音量，该函数可以在会话成功建立之前调用，会话建立之后会同步设置到MediaPlayer中。
     *
     * @param volume 音量 0.0 - 1.0f之间的数值
     */
    void setRemoteAudioPlayProfile(float volume);


    /**
     * Sets how local video is captured and encoded: size, frame rate, bitrate in kbps, GOP size
     * and mirroring.
     */
    void setLocalVideoProfile(int videoWidth, int videoHeight, int videoFps, int bitrateKbps, int gopSize, boolean mirrored);


    /**
     * Turns local video on or off.
     */
    void setEnableLocalVideo(boolean enable);


    /**
     * Turns local audio on or off.
     */
    void setEnableLocalAudio(boolean enable);


    /**
     * Pushes caller-supplied audio, with its presentation time in microseconds.
     */
    void sendCustomAudioData(@NonNull ByteBuffer audioSrc, long presentationTimeUs);

    /**
     * 重启云端容器
     * 不改变 Server Session 下，应用在云端重启
     */
    void restartCloudApp();

    /**
     * 将指定的内容粘贴到远端
     *
     * @param text 指定的文本内容
     */
    void pasteText(String text);

    /**
     * 获取Keyboard对象，可发送键盘事件
     */
    Keyboard getKeyboard();

    /**
     * 获取鼠标对象，可发送鼠标事件
     *
     * @return 鼠标对象
     */
    Mouse getMouse();


    /**
     * Returns the object that sends gamepad events.
     */
    Gamepad getGamepad();


    /**
     * Returns the object that sends touch events.
     */
    TouchScreen getTouchScreen();

    /**
     * 禁用 MobileInputController 向云侧传输数据
     *
     * @param disable 是否禁用，默认不禁用
     */
    void setDisableCloudInput(boolean disable);

    /**
     * 设置远端桌面分辨率
     *
     * @param width  远端桌面宽度
     * @param height 远端桌面高度
     */
    void setRemoteDesktopResolution(int width,int height);

    /**
     * Cloud 登录
     *
     * @return 登录显示
     */
    LoginHelper getLoginHelper();

    /**
     * 创建自定义DataChannel
     *
     * @param channelId Channel ID
     * @param observer 观察者
     *
     * @return [CustomDataChannel] Channel
     */
    CustomDataChannel createCustomDataChannel(int channelId, @NonNull CustomDataChannel.Observer observer);
    /**
     * 改变链接成员座位号
     *
     * @param userId    指定修改的userId,为空时，默认为本人
     */
    void changeSeat(String userId, MultiUser.Role role, int seatIndex, AsyncCallback<Void> callback);

    /**
     * 请求/审批改变链接成员角色
     *
     * @param userId    指定修改的userId,为空时，默认为本人
     */
    void requestChangeSeat(String userId, MultiUser.Role role, int seatIndex, AsyncCallback<Void> callback);

    /**
     * 设置用户麦克风静音状态
     *
     * @param userId    指定修改的userId
     * @param muteState 状态 {@link MultiUser.MicrophoneState}
     */
    void setMicMute(String userId, int muteState, AsyncCallback<Void> callback);

    /**
     * 同步房间信息
     */
    void syncRoomInfo();


    /**
     * Events delivered to Observer.onEvent; the type of the param object depends on the event.
     */
    enum Event {
        /**
         * 用于Native层构造底层sdk，通过此回调获取到serverSession,Java层不要调用此接口。
         */
        STATE_INITED,
        /**
         * 链接已经建立
         */
        STATE_CONNECTED,
        /**
         * 链接重连事件
         */
        STATE_RECONNECTING,
        /**
         * 链接成功关闭
         */
        STATE_CLOSED,
        /**
         * 统计信息
         */
        CLIENT_STATS,
        /**
         * Client空闲事件，停止操作一定时间后触发。
         * 如需关闭连接，可响应该事件主动调用release();
         */
        CLIENT_IDLE,
        /**
         * Client低帧回调，有需要的可以用以响应
         */
        CLIENT_LOW_FPS,
        /**
         * 云端游戏启动完成，
         */
        GAME_START_COMPLETE,
        /**
         * 云端游戏停止事件
         */
        GAME_PROCESS_STOPPED,

        /**
         * 存档读取状态通知
         */
        ARCHIVE_LOAD_STATUS,
        /**
         * 存档保存状态通知
         */
        ARCHIVE_SAVE_STATUS,
        /**
         * 输入状态变更，如输入法弹起，通知可见范围
         */
        INPUT_STATUS_CHANGED,
        /**
         * 远端桌面信息
         */
        REMOTE_DESKTOP_INFO,

        /**
         * 云端屏幕配置变化
         */
        SCREEN_CONFIG_CHANGE,
        /**
         * 视频流配置更改通知
         */
        VIDEO_STREAM_CONFIG_CHANGED,
        /**
         * 光标样式变更通知
         */
        CURSOR_IMAGE_INFO,
        /**
         * 光标隐藏消息通知
         */
        CURSOR_STATE_CHANGE,
        /**
         * 多人模式下成员变动通知
         */
        MULTI_USER_SEAT_INFO,
        /**
         * 角色请求审批通知
         */
        MULTI_USER_ROLE_APPLY,
        /**
         * 输入状态变动通知
         */
        INPUT_STATE_CHANGE,
        /**
         * 需要开启云端登录 Activity 通知
         */
        START_AUTO_LOGIN,
    }

    /**
     * TcrSession观察者，用于响应与session有关的事件，监听方式如下：
     * {@link TcrSessionConfig.Builder#observer(Observer)}
     */
    interface Observer {
        /**
         * 回调事件
         *
         * @param event 事件
         * @param param 详细参数，需要根据事件做强制类型转换。
         */
        void onEvent(Event event, Object param);
    }
}
