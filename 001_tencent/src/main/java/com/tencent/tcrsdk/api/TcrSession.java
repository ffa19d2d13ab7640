/*
 * Operations on one cloud-app streaming session: starting it from an SDP string, releasing it,
 * attaching a render view, controlling stream quality, volume and microphone, auto login, and
 * reaching input devices, multi-user control and data channels.
 */
package com.tencent.tcrsdk.api;

import com.tencent.tcrsdk.api.datachannel.IDataChannel;
import com.tencent.tcrsdk.api.datachannel.IDataChannelListener;
import com.tencent.tcrsdk.api.multiplayer.IMultiUserManager;

/**
 * The object TcrSdk.createTcrSession builds from the plugin's session class is cast to this
 * interface.
 */
public interface TcrSession {

    void setListener(TcrSessionListener listener);

    void start(String sdp, AsyncCallback<Void> callback);

    void release();

    void setRenderView(TcrRenderView renderView);

    void pauseStreaming();

    void resumeStreaming();

    /**
     * The result comes back through the callback rather than as a return value.
     */
    void setStreamProfile(int profile, int fps, int resolution, AsyncCallback<Void> callback);

    void setVolume(float volume);

    void enableMic(boolean on);

    /**
     * 重启当前云应用
     */
    void restartCloudApp();

    /**
     * 使用口令复制功能将服务器端粘贴板内容粘贴到当前输入框中
     */
    void pasteText(String cmd);

    void checkAutoLogin(AsyncCallback<String> callback);

    void startAutoLogin(String userName, String password, AsyncCallback<Integer> callback);

    void cancelAutoLogin();

    IMultiUserManager getMultiUserManager();

    IKeyboard getKeyBoard();

    IMouse getMouse();

    IGamePad getGamePad();

    /**
     * 创建DataChannel
     * @param position DataChannelPosition:绑定位置
     * @param listener IDataChannelListener:消息监听
     */
    IDataChannel createDataChannel(int position, IDataChannelListener listener);

    /**
     * 获取当前远端的设备操作模式
     */
    DeviceMode getRemoteDeviceMode();

    void mobileCmdPointer(boolean on);
}
