/*
 * Stand-in for the plugin's session of the current API (3.18.3 and its 2.x classes). The real one
 * is the streaming renderer and its connection to the game server, which are not rebuilt here.
 * It answers the SDK's calls without a server: its input objects keep what they receive in
 * calls(), start and release send the session events, and a remote desktop size is given.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tcr.host.CallRecorder;
import com.tencent.tcr.sdk.api.AsyncCallback;
import com.tencent.tcr.sdk.api.AudioSink;
import com.tencent.tcr.sdk.api.CustomDataChannel;
import com.tencent.tcr.sdk.api.Gamepad;
import com.tencent.tcr.sdk.api.Keyboard;
import com.tencent.tcr.sdk.api.LoginHelper;
import com.tencent.tcr.sdk.api.MouseInfoListener;
import com.tencent.tcr.sdk.api.TcrRenderView;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.TcrSessionConfig;
import com.tencent.tcr.sdk.api.VideoSink;
import com.tencent.tcr.sdk.api.data.CursorImageInfo;
import com.tencent.tcr.sdk.api.data.MultiUser;
import com.tencent.tcr.sdk.api.data.RemoteDesktopInfo;
import com.tencent.tcr.sdk.hide.TcrSessionInternal;
import com.tencent.tcr.sdk.hide.bridge.MouseInternal;
import com.tencent.tcr.sdk.hide.bridge.TouchScreenInternal;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class TcrSessionImpl extends CallRecorder implements TcrSessionInternal {

    private final List<TcrSession.Observer> mObservers = new CopyOnWriteArrayList<>();
    private final String mRequestId = UUID.randomUUID().toString();
    private final RemoteDesktopInfo mDesktop = new RemoteDesktopInfo(true, 0, 0, 1920, 1080);
    /**
     * The session's protocol: true sends touches as TcrJ packets.
     */
    public boolean tcrJ;
    @Nullable
    private TcrRenderView mRenderView;
    @Nullable
    private MouseInfoListener mMouseInfoListener;
    @Nullable
    private CursorImageInfo mCursor;
    private boolean mCapsLock;

    public TcrSessionImpl(TcrSessionConfig config) {
        if (config != null && config.observer != null) {
            mObservers.add(config.observer);
        }
    }

    private void notifyEvent(TcrSession.Event event, Object param) {
        for (TcrSession.Observer observer : mObservers) {
            observer.onEvent(event, param);
        }
    }

    /**
     * The remote sends its cursor image: observers get CURSOR_IMAGE_INFO, the 2.x mouse listener
     * the bitmap.
     */
    public void sendCursorImage(Bitmap bitmap, int hotSpotX, int hotSpotY) {
        mCursor = new CursorImageInfo(bitmap, hotSpotX, hotSpotY);
        notifyEvent(Event.CURSOR_IMAGE_INFO, mCursor);
        if (mMouseInfoListener != null) {
            mMouseInfoListener.onCursorBitmap(bitmap, hotSpotX, hotSpotY);
        }
    }

    void setRenderView(TcrRenderView renderView) {
        mRenderView = renderView;
    }

    @Override
    public boolean start(@NonNull String serverSession) {
        // Without a server, start always returns true. It raises STATE_CONNECTED on the caller's
        // thread before returning, then pushes a blank 32x32 cursor with hot spot 0,0. The real
        // session can report a connection only once it has reached the game server.
        record("start " + serverSession);
        notifyEvent(Event.STATE_CONNECTED, null);
        sendCursorImage(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888), 0, 0);
        return true;
    }

    @Override
    public void release() {
        record("release");
        notifyEvent(Event.STATE_CLOSED, null);
    }

    @Override
    public String getRequestId() {
        return mRequestId;
    }

    @Override
    public void setVideoSink(@Nullable VideoSink videoSink) {
        record("setVideoSink");
    }

    @Override
    public void setAudioSink(@Nullable AudioSink audioSink) {
        record("setAudioSink");
    }

    @Override
    public void setEnableAudioPlaying(boolean enable) {
        record("setEnableAudioPlaying " + enable);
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
    public void setRemoteVideoProfile(int videoWidth, int videoHeight, int videoFps, AsyncCallback<String> callback) {
        record("setRemoteVideoProfile " + videoWidth + " " + videoHeight + " " + videoFps);
        // The callback succeeds at once with a null result, and no profile reaches any remote
        // stream as it would in the real session.
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void setRemoteAudioPlayProfile(float volume) {
        record("setRemoteAudioPlayProfile " + volume);
    }

    @Override
    public void setLocalVideoProfile(int videoWidth, int videoHeight, int videoFps, int bitrateKbps, int gopSize,
            boolean mirrored) {
        record("setLocalVideoProfile " + videoWidth + " " + videoHeight);
    }

    @Override
    public void setEnableLocalVideo(boolean enable) {
        record("setEnableLocalVideo " + enable);
    }

    @Override
    public void setEnableLocalAudio(boolean enable) {
        record("setEnableLocalAudio " + enable);
    }

    @Override
    public void sendCustomAudioData(@NonNull ByteBuffer audioSrc, long presentationTimeUs) {
        record("sendCustomAudioData " + audioSrc.remaining());
    }

    @Override
    public void restartCloudApp() {
        record("restartCloudApp");
    }

    @Override
    public void pasteText(String text) {
        record("pasteText " + text);
    }

    @Override
    public Keyboard getKeyboard() {
        return mKeyboard;
    }

    @NonNull
    @Override
    public MouseInternal getMouse() {
        return mMouse;
    }

    @Override
    public Gamepad getGamepad() {
        return mGamepad;
    }

    @NonNull
    @Override
    public TouchScreenInternal getTouchScreen() {
        return mTouchScreen;
    }

    @Override
    public void setDisableCloudInput(boolean disable) {
        record("setDisableCloudInput " + disable);
    }

    @Override
    public void setRemoteDesktopResolution(int width, int height) {
        record("setRemoteDesktopResolution " + width + " " + height);
        // Only the local RemoteDesktopInfo changes, so getRemoteDesktopInfo reflects the new size
        // at once. Nothing is sent to a remote desktop.
        mDesktop.mScreenWidth = width;
        mDesktop.mScreenHeight = height;
    }

    @Override
    public LoginHelper getLoginHelper() {
        return mLoginHelper;
    }

    @Override
    public CustomDataChannel createCustomDataChannel(int channelId, @NonNull CustomDataChannel.Observer observer) {
        record("channel.create " + channelId);
        // The observer hears onConnected synchronously, before the channel is even returned. Every
        // send returns true while delivering nothing, where the real channel depends on the server
        // connection.
        observer.onConnected(channelId);
        return new CustomDataChannel() {
            @Override
            public boolean send(ByteBuffer data) {
                record("channel.send " + channelId + " " + data.remaining());
                return true;
            }

            @Override
            public void close() {
                record("channel.close " + channelId);
            }
        };
    }

    @Override
    public void changeSeat(String userId, MultiUser.Role role, int seatIndex, AsyncCallback<Void> callback) {
        record("changeSeat " + userId + " " + role + " " + seatIndex);
        callback.onSuccess(null);
    }

    @Override
    public void requestChangeSeat(String userId, MultiUser.Role role, int seatIndex, AsyncCallback<Void> callback) {
        record("requestChangeSeat " + userId + " " + role + " " + seatIndex);
        callback.onSuccess(null);
    }

    @Override
    public void setMicMute(String userId, int muteState, AsyncCallback<Void> callback) {
        record("setMicMute " + userId + " " + muteState);
        callback.onSuccess(null);
    }

    @Override
    public void syncRoomInfo() {
        record("syncRoomInfo");
    }

    @Nullable
    @Override
    public TcrRenderView getCurrentRenderView() {
        return mRenderView;
    }

    @Nullable
    @Override
    public RemoteDesktopInfo getRemoteDesktopInfo() {
        return mDesktop;
    }

    @Override
    public boolean isTcrJ() {
        return tcrJ;
    }

    @Override
    public void touch(@NonNull ByteBuffer packet) {
        StringBuilder hex = new StringBuilder();
        while (packet.hasRemaining()) {
            hex.append(String.format("%02x", packet.get()));
        }
        record("packet " + hex);
    }

    @Override
    public void addSessionObserver(@NonNull TcrSession.Observer observer) {
        mObservers.add(observer);
    }

    @Override
    public void deleteSessionObserver(@NonNull TcrSession.Observer observer) {
        mObservers.remove(observer);
    }

    private final MouseInternal mMouse = new MouseInternal() {
        @Override
        public void processTouchEvent(MotionEvent event) {
            record("mouse.touch " + event.getActionMasked());
        }

        @Override
        public void setMouseInfoListener(MouseInfoListener listener) {
            mMouseInfoListener = listener;
            if (listener != null && mCursor != null) {
                listener.onCursorBitmap(mCursor.cursorBitmap, mCursor.hotSpotX, mCursor.hotSpotY);
            }
        }

        @Override
        public void setMouseCursorStyle(@NonNull CursorStyle style) {
            record("mouse.style " + style);
        }

        @Override
        public void onMouseKey(KeyType type, boolean down) {
            record("mouse.key " + type.name() + " " + down);
        }

        @Override
        public void onMouseScroll(float delta) {
            record("mouse.scroll " + delta);
        }

        @Override
        public void onMouseDeltaMove(int xDelta, int yDelta) {
            record("mouse.delta " + xDelta + " " + yDelta);
        }

        @Override
        public void onMouseMoveTo(int x, int y) {
            record("mouse.moveTo " + x + " " + y);
        }
    };

    private final Keyboard mKeyboard = new Keyboard() {
        @Override
        public void onKeyboard(int keyCode, boolean down) {
            record("keyboard " + keyCode + " " + down);
            if (keyCode == 20 && down) {
                mCapsLock = !mCapsLock;
            }
        }

        @Override
        public void onKeyboard(int keyCode, boolean down, boolean forceSync) {
            record("keyboard " + keyCode + " " + down + " " + forceSync);
        }

        @Override
        public void checkKeyboardCapsLock(@NonNull AsyncCallback<String> callback) {
            callback.onSuccess(String.valueOf(mCapsLock));
        }

        @Override
        public void resetKeyboardCapsLock() {
            mCapsLock = false;
        }

        @Override
        public void resetKeyboard() {
            record("keyboard.reset");
        }
    };

    private final Gamepad mGamepad = new Gamepad() {
        @Override
        public void connectGamepad() {
            record("gamepad.connect");
        }

        @Override
        public void disconnectGamepad() {
            record("gamepad.disconnect");
        }

        @Override
        public void onGamepadKey(int keyCode, boolean down) {
            record("gamepad.key " + keyCode + " " + down);
        }

        @Override
        public void onGamepadStick(KeyType type, int x, int y) {
            record("gamepad.stick " + type.name() + " " + x + " " + y);
        }

        @Override
        public void onGamepadTrigger(KeyType type, int offset, boolean down) {
            record("gamepad.trigger " + type.name() + " " + offset + " " + down);
        }
    };

    private final TouchScreenInternal mTouchScreen = new TouchScreenInternal() {
        @Override
        public void touch(float x, float y, int action, int id, int width, int height, long timestamp) {
            record("touch " + x + " " + y + " " + action + " " + id + " " + width + " " + height);
        }
    };

    /**
     * Sign-in is not rebuilt: auto login is reported as unsupported.
     */
    private final LoginHelper mLoginHelper = new LoginHelper() {
        @Override
        public void checkAutoLoginSupport(@NonNull AsyncCallback<Void> callback) {
            record("login.check");
            callback.onFailure(-1, "auto login is not supported");
        }

        @Override
        public void startAutoLogin(String userId, String token, @NonNull AsyncCallback<Void> callback) {
            record("login.start " + userId);
            callback.onFailure(-1, "auto login is not supported");
        }
    };
}
