/*
 * Stand-in for the plugin's session of the older API (0.0.22.13). The real one is the streaming
 * renderer and its connection to the game server, which are not rebuilt here. It answers the SDK's
 * calls without a server, keeps the input calls it receives in calls(), and wires a render view
 * with its ViewPort and MouseCtrl as the SDK expects, over a 1920x1080 remote desktop.
 */
package com.tencent.tcrsdkplugin.impl;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.tencent.tcr.host.CallRecorder;
import com.tencent.tcrsdk.api.AsyncCallback;
import com.tencent.tcrsdk.api.DeviceMode;
import com.tencent.tcrsdk.api.IGamePad;
import com.tencent.tcrsdk.api.IKeyboard;
import com.tencent.tcrsdk.api.TcrRenderView;
import com.tencent.tcrsdk.api.TcrSessionListener;
import com.tencent.tcrsdk.api.config.CursorStyle;
import com.tencent.tcrsdk.api.config.GamePadKey;
import com.tencent.tcrsdk.api.config.MouseKey;
import com.tencent.tcrsdk.api.config.TcrSessionConfig;
import com.tencent.tcrsdk.api.datachannel.IDataChannel;
import com.tencent.tcrsdk.api.datachannel.IDataChannelListener;
import com.tencent.tcrsdk.api.multiplayer.IMultiUserManager;
import com.tencent.tcrsdk.api.multiplayer.MultiUserListener;
import com.tencent.tcrsdk.hide.MouseCtrl;
import com.tencent.tcrsdk.hide.ViewPort;
import com.tencent.tcrsdk.hide.bridge.IInternalMouse;
import com.tencent.tcrsdk.hide.bridge.IInternalTcrSession;
import com.tencent.tcrsdk.hide.bridge.ITouchScreen;

import java.nio.ByteBuffer;
import java.util.UUID;

public class TcrSessionImpl extends CallRecorder implements IInternalTcrSession {

    private final MouseCtrl mMouseCtrl = new MouseCtrl();
    private final ViewPort mViewPort = new ViewPort();
    private final TcrSessionConfig mConfig;
    private final String mSoPath;
    private TcrSessionListener mListener;

    /**
     * Answers the callback with the client session that the app sends to its server.
     */
    TcrSessionImpl(TcrSessionConfig config, AsyncCallback<String> callback, String soPath) {
        mConfig = config;
        mSoPath = soPath;
        if (callback != null) {
            callback.onSuccess("client-session-" + UUID.randomUUID());
        }
    }

    public TcrSessionConfig getConfig() {
        return mConfig;
    }

    public String getSoPath() {
        return mSoPath;
    }

    /**
     * The remote sends its cursor image, drawn by MouseCtrl on the render view.
     */
    public void sendCursorImage(Bitmap bitmap, int hotSpotX, int hotSpotY) {
        mMouseCtrl.updateCursor(bitmap, hotSpotX, hotSpotY);
    }

    /**
     * The remote desktop and whether it shows its cursor.
     */
    public void setRemoteDesktop(int width, int height, boolean cursorShowing) {
        mMouseCtrl.updatePcDesktopInfo(0, 0, width, height, cursorShowing);
    }

    @Override
    public void setListener(TcrSessionListener listener) {
        mListener = listener;
    }

    @Override
    public void start(String sdp, AsyncCallback<Void> callback) {
        // The callback succeeds and the first-frame event fires immediately, though no video
        // exists. A blank 32x32 cursor then follows. The real session would get these from its
        // server connection.
        record("start " + sdp);
        callback.onSuccess(null);
        if (mListener != null) {
            mListener.onEvent("on_event_first_frame_draw", "{}");
        }
        sendCursorImage(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888), 0, 0);
    }

    @Override
    public void release() {
        record("release");
    }

    /**
     * Joins the view, the ViewPort and the MouseCtrl; the stream has the remote desktop's size.
     */
    @Override
    public void setRenderView(TcrRenderView renderView) {
        mMouseCtrl.setInternalTcrSession(this);
        mMouseCtrl.setInternalTcrRenderView(renderView);
        renderView.setInternalTcrSession(this);
        // The desktop and video sizes are fixed at 1920x1080 with the cursor showing, whatever the
        // stream would report in the real session.
        setRemoteDesktop(1920, 1080, true);
        mViewPort.setVideoSize(1920, 1080);
    }

    @Override
    public void pauseStreaming() {
        record("pauseStreaming");
    }

    @Override
    public void resumeStreaming() {
        record("resumeStreaming");
    }

    @Override
    public void setStreamProfile(int profile, int fps, int resolution, AsyncCallback<Void> callback) {
        record("setStreamProfile " + profile + " " + fps + " " + resolution);
        callback.onSuccess(null);
    }

    @Override
    public void setVolume(float volume) {
        record("setVolume " + volume);
    }

    @Override
    public void enableMic(boolean on) {
        record("enableMic " + on);
    }

    @Override
    public void restartCloudApp() {
        record("restartCloudApp");
    }

    @Override
    public void pasteText(String cmd) {
        record("pasteText " + cmd);
    }

    /**
     * Sign-in is not rebuilt: auto login is reported as unsupported.
     */
    @Override
    public void checkAutoLogin(AsyncCallback<String> callback) {
        callback.onFailure(-1, "auto login is not supported");
    }

    @Override
    public void startAutoLogin(String userName, String password, AsyncCallback<Integer> callback) {
        callback.onFailure(-1, "auto login is not supported");
    }

    @Override
    public void cancelAutoLogin() {
        record("cancelAutoLogin");
    }

    @Override
    public IMultiUserManager getMultiUserManager() {
        return mMultiUserManager;
    }

    @Override
    public IKeyboard getKeyBoard() {
        return mKeyboard;
    }

    @Override
    public IInternalMouse getMouse() {
        return mMouse;
    }

    @Override
    public IGamePad getGamePad() {
        return mGamePad;
    }

    @Override
    public IDataChannel createDataChannel(int position, IDataChannelListener listener) {
        record("channel.create " + position);
        // Creation is reported successful synchronously, before the channel is returned. Each send
        // returns STATUS_SUCCESS without delivering data.
        listener.onCreateSuccess(position);
        return new IDataChannel() {
            @Override
            public int send(ByteBuffer data) {
                record("channel.send " + position + " " + data.remaining());
                return STATUS_SUCCESS;
            }

            @Override
            public void close() {
                record("channel.close " + position);
            }
        };
    }

    @Override
    public DeviceMode getRemoteDeviceMode() {
        // The value is fixed as PC here, whereas the real session reports the remote's actual
        // device mode.
        return DeviceMode.PC;
    }

    @Override
    public void mobileCmdPointer(boolean on) {
        record("mobileCmdPointer " + on);
    }

    @NonNull
    @Override
    public ITouchScreen getTouchScreen() {
        return mTouchScreen;
    }

    @NonNull
    @Override
    public MouseCtrl getMouseCtrl() {
        return mMouseCtrl;
    }

    @Override
    public ViewPort getViewPort() {
        return mViewPort;
    }

    private final IInternalMouse mMouse = new IInternalMouse() {
        @Override
        public void mouseMove(int x, int y) {
            record("mouse.move " + x + " " + y);
        }

        @Override
        public void mouseDeltaMove(int x, int y) {
            record("mouse.delta " + x + " " + y);
        }

        @Override
        public void setCursorStyle(CursorStyle cursorStyle) {
            record("mouse.style " + cursorStyle.name());
        }

        @Override
        public void onKey(MouseKey key, boolean isPressed) {
            record("mouse.key " + key.name() + " " + isPressed);
        }

        @Override
        public void onScroll(boolean scrollUp) {
            record("mouse.scroll " + scrollUp);
        }
    };

    private final ITouchScreen mTouchScreen = new ITouchScreen() {
        @Override
        public void touch(float x, float y, int action, int id, int width, int height, long createTime) {
            record("touch " + x + " " + y + " " + action + " " + id + " " + width + " " + height);
        }
    };

    private final IKeyboard mKeyboard = new IKeyboard() {
        private boolean mCapsLock;

        @Override
        public void onKey(int key, boolean down) {
            record("keyboard " + key + " " + down);
            if (key == 20 && down) {
                mCapsLock = !mCapsLock;
            }
        }

        @Override
        public void checkCapsLock(AsyncCallback<String> callback) {
            callback.onSuccess(String.valueOf(mCapsLock));
        }

        @Override
        public void resetCapsLock() {
            mCapsLock = false;
        }

        @Override
        public void reset() {
            record("keyboard.reset");
        }
    };

    private final IGamePad mGamePad = new IGamePad() {
        @Override
        public void connect() {
            record("gamepad.connect");
        }

        @Override
        public void disconnect() {
            record("gamepad.disconnect");
        }

        @Override
        public void onKey(int key, boolean isPressed) {
            record("gamepad.key " + key + " " + isPressed);
        }

        @Override
        public void onAxis(GamePadKey key, int axisX, int axisY) {
            record("gamepad.axis " + key.name() + " " + axisX + " " + axisY);
        }

        @Override
        public void onTrigger(GamePadKey key, int trigger, boolean isPressed) {
            record("gamepad.trigger " + key.name() + " " + trigger + " " + isPressed);
        }
    };

    private final IMultiUserManager mMultiUserManager = new IMultiUserManager() {
        @Override
        public void changeSeat(String userId, String seat, int index, AsyncCallback callback) {
            record("changeSeat " + userId + " " + seat + " " + index);
            callback.onSuccess(null);
        }

        @Override
        public void switchSeat(String userId1, String userId2, int index, AsyncCallback callback) {
            record("switchSeat " + userId1 + " " + userId2 + " " + index);
            callback.onSuccess(null);
        }

        @Override
        public void setMicMute(boolean isMute) {
            record("setMicMute " + isMute);
        }

        @Override
        public void setVolume(String userId, float volume) {
            record("setVolume " + userId + " " + volume);
        }

        @Override
        public void syncRoomInfo() {
            record("syncRoomInfo");
        }

        // The listener is dropped, so no multi-user events are ever delivered here, unlike the
        // real manager.
        @Override
        public void setMultiUserListener(MultiUserListener listener) {
        }
    };
}
