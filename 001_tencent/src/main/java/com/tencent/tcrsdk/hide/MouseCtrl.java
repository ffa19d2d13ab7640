/*
 * Turns single-finger touch moves on the render view into remote mouse input and keeps a local
 * cursor image in step. processTouchEvent sends MOVE events through obtainTouchEvent, which keeps
 * the last touch and computes the per-event movement. A choice is then made from the remote cursor
 * visibility and the mouse config: absolute positioning (movePosTo), a relative running position
 * (moveMouse), or raw scaled deltas (moveDeltaToRemoteSystem). Desktop geometry from
 * updatePcDesktopInfo and the session's view port size convert view pixels to desktop pixels. The
 * session and render view must be set first, or most calls log and return.
 */
package com.tencent.tcrsdk.hide;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tcrsdk.TLog;
import com.tencent.tcrsdk.api.MouseCfg;
import com.tencent.tcrsdk.hide.bridge.IInternalMouse;
import com.tencent.tcrsdk.hide.bridge.IInternalTcrRenderView;
import com.tencent.tcrsdk.hide.bridge.IInternalTcrSession;
import com.tencent.tcrsdk.internal.util.ThreadUtils;

import java.util.Locale;

/**
 * Maps touch events on the render view to mouse moves on the remote desktop.
 */
public class MouseCtrl {
    private static final String TAG = "RenderViewContext";
    // Position:Pixels, relative to the upper left corner of the remote desktop
    public int mRemoteLeft;
    public int mRemoteTop;
    public int mRemoteWidth;
    public int mRemoteHeight;
    /**
     * Last image passed to updateCursor; it stays null until the first one, and that is what makes
     * the cursor get centered only once.
     */
    private Bitmap mCursorBitmap;
    // Desktop cursor center pixel position deviation from the upper left corner
    public int mHotSpotX;
    public int mHotSpotY;

    // Initial movement of the first touch event, reset to 0 once it has been used.
    public int mInitMovementX = -1;
    public int mInitMovementY = -1;

    // Last non-ACTION_UP event, used to calculate movementX/movementY
    public TouchEvent mLastTouch;

    private float mLastMovePosToX;
    private float mLastMovePosToY;
    /**
     * Running cursor position in view pixels for relative moves; moveMouse builds it from deltas
     * scaled by sensitivity.
     */
    private float accumulatedY;
    private float accumulatedX;

    @NonNull
    private MouseCfg mMouseCfg = new MouseCfg();

    /**
     * When true, touch moves drive the local cursor (absolute or relative, per config); when
     * false, only scaled deltas are sent to the remote system.
     */
    private boolean mRemoteCursorVisibility;

    @Nullable
    private IInternalTcrSession mSession;

    @Nullable
    private IInternalTcrRenderView mRenderView;

    /**
     * All later coordinate conversions scale by these remote sizes and shift by the remote left
     * and top.
     */
    public void updatePcDesktopInfo(int remoteLeft, int remoteTop, int remoteWidth
            , int remoteHeight, boolean remoteCursorVisibility) {
        mRemoteLeft = remoteLeft;
        mRemoteTop = remoteTop;
        mRemoteHeight = remoteHeight;
        mRemoteWidth = remoteWidth;
        mRemoteCursorVisibility = remoteCursorVisibility;
    }

    public void setInternalTcrRenderView(IInternalTcrRenderView renderView) {
        mRenderView = renderView;
    }

    public void setInternalTcrSession(IInternalTcrSession session) {
        mSession = session;
    }

    public void updateCursor(Bitmap cursorBitmap, int hotSpotX, int hotSpotY) {
        if (cursorBitmap == null) {
            TLog.w(TAG, "updateCursor() cursorBitmap=null");
            return;
        }
        // The hot spot is stored before the checks below, so cursor positioning uses it even if
        // this call returns early.
        this.mHotSpotX = hotSpotX;
        this.mHotSpotY = hotSpotY;

        if (mSession == null) {
            TLog.w(TAG, "updateCursor() mSession=null");
            return;
        }
        // The view port size is 0 until one has been computed from the video and view sizes.
        int viewPortHeight = mSession.getViewPort().getViewPortHeight();
        if (viewPortHeight == 0) {
            TLog.w(TAG, "updateCursor() viewPortHeight=0");
            return;
        }
        if (mRenderView == null) {
            TLog.v(TAG, "updateCursor() mRenderView=null");
            return;
        }
        if (mRemoteHeight == 0) {
            TLog.w(TAG, "updateCursor() mRemoteHeight=0");
            return;
        }

        // The cursor image is scaled by the same ratio as the video, remote height to view port
        // height. For example, a 32 px cursor on a 1080 px desktop shown 540 px high is drawn 16
        // px high.
        int cursorHeight = (int) (cursorBitmap.getHeight() * 1.0 / mRemoteHeight * viewPortHeight);
        mRenderView.setCursorImage(cursorBitmap, cursorHeight);

        // the cursor at the position (0,0) as the default, and move it to the center of the view.
        // 初始光标在view的中间
        if (mCursorBitmap == null) {
            resetCursorPos();
        }

        // This is assigned after the null check above, so only the first image centers the cursor;
        // later images keep the current position.
        mCursorBitmap = cursorBitmap;
    }

    @NonNull
    public MouseCfg getMouseConfig() {
        return mMouseCfg;
    }

    /**
     * The config is replaced even without a session, but the cursor style only reaches the remote
     * mouse when a session is set.
     */
    public void setMouseConfig(@NonNull MouseCfg cfg) {
        mMouseCfg = cfg;
        handleMouseCfg(cfg);
    }

    /**
     * Scales a view-pixel delta to desktop pixels and applies sensitivity. For example, dx=10 on a
     * 540 px wide view port with a 1920 px desktop gives 10*1920/540 ≈ 35.6, which is sent as 35
     * at sensitivity 1 because the int cast truncates.
     */
    public void moveDeltaToRemoteSystem(float dx, float dy) {
        if (mSession == null) {
            TLog.w(TAG, "moveDeltaToRemoteSystem() mSession=null");
            return;
        }
        int viewportWidth = mSession.getViewPort().getViewPortWidth();
        int viewportHeight = mSession.getViewPort().getViewPortHeight();
        if (viewportWidth == 0 || viewportHeight == 0) {
            TLog.e(TAG, String.format(Locale.ENGLISH, "Cannot calculate remote pos, viewport:[%d,%d]",
                    viewportWidth, viewportHeight));
            return;
        }

        float remoteDx = dx * mRemoteWidth / viewportWidth;
        float remoteDy = dy * mRemoteHeight / viewportHeight;

        float mouseSensitivity = getMouseConfig().getMoveSensitivity();
        remoteDx *= mouseSensitivity;
        remoteDy *= mouseSensitivity;

        ((IInternalMouse) mSession.getMouse()).mouseDeltaMove((int) remoteDx, (int) remoteDy);
    }

    /**
     * Takes x and y in view pixels. If the view port size is unknown, neither the local cursor nor
     * the remote mouse is moved.
     */
    public void movePosTo(float x, float y) {
        if (mSession == null) {
            TLog.w(TAG, "movePosTo() mSession=null");
            return;
        }
        int viewportWidth = mSession.getViewPort().getViewPortWidth();
        int viewportHeight = mSession.getViewPort().getViewPortHeight();
        if (viewportWidth == 0 || viewportHeight == 0) {
            TLog.e(TAG, String.format(Locale.ENGLISH, "movePosTo() viewport:[%d,%d]",
                    viewportWidth, viewportHeight));
            return;
        }

        // The local cursor image is placed first, and then the remote mouse is moved to the
        // matching desktop point.
        updateCursorPos(x, y);
        moveRemotePosTo(x, y);
    }

    /**
     * Offsets by the hot spot so the hot spot of the image sits at x,y. For example, a hot spot of
     * (4,4) at (100,100) draws the image at (96,96).
     */
    private void updateCursorPos(float x, float y) {
        if (mRenderView == null) {
            TLog.v(TAG, "updateCursorPos() mRenderView=null");
            return;
        }
        float targetX = x - mHotSpotX;
        float targetY = y - mHotSpotY;
        mRenderView.setCursorPos((int) targetX, (int) targetY);
    }

    private void moveRemotePosTo(float x, float y) {
        if (mSession == null) {
            TLog.w(TAG, "moveRemotePosTo() mSession=null");
            return;
        }
        if (mRenderView == null) {
            TLog.v(TAG, "moveRemotePosTo() mRenderView=null");
            return;
        }
        int viewportWidth = mSession.getViewPort().getViewPortWidth();
        int viewportHeight = mSession.getViewPort().getViewPortHeight();

        // Half the difference between the view port size and the view size shifts view coordinates
        // into view port coordinates. For example, with a 1200 px view port and a 1080 px view the
        // offset is 60; x=0 becomes 60, which is 60*1920/1200 = 96 on a 1920 px desktop.
        int offsetX = (viewportWidth - mRenderView.getWidth()) / 2;
        int offsetY = (viewportHeight - mRenderView.getHeight()) / 2;

        float originX = x;
        float originY = y;

        x += offsetX;
        y += offsetY;

        // Multiplying before dividing keeps the precision of the float.
        x *= mRemoteWidth;
        x /= viewportWidth;
        y *= mRemoteHeight;
        y /= viewportHeight;

        TLog.d(TAG, "x:" + x + ",y:" + y + " old(" + originX + "," + originY + ")"
                + "offset[" + offsetX + "," + offsetY + "]"
                + " remote[" + mRemoteWidth + "," + mRemoteHeight + "]"
                + ",local[" + viewportWidth + "," + viewportHeight + "]"
                + ",parent[" + mRenderView.getWidth() + "," + mRenderView.getHeight() + "]");


        // Limit x,y : Move the mouse within the range of PC's desktop
        // 限制坐标，控制只能在桌面范围内移动
        x = Math.min(Math.max(0, x), mRemoteWidth - 1);
        y = Math.min(Math.max(0, y), mRemoteHeight - 1);

        // The upper left corner of the desktop in the entire virtual screen
        // If there are multiple desktops, mRemoteLeft and mRemoteTop are not 0
        x = (int) (x + mRemoteLeft);
        y = (int) (y + mRemoteTop);
        TLog.d(TAG, "remote left " + mRemoteLeft + " remote top " + mRemoteTop + " hotspot[" + mHotSpotX + "," + mHotSpotY + "] calculated:(" + x + "," + y + ")");


        // These are already whole numbers, because of the int casts that add the desktop origin.
        int targetX = (int) x;
        int targetY = (int) y;
        TLog.d(TAG, "move to calculated (" + targetX + "," + targetY + ")" +
                ",origin:[" + originX + "," + originY + "]" +
                "offset:[" + offsetX + "," + offsetY + "]");
        ((IInternalMouse) mSession.getMouse()).mouseMove(targetX, targetY);
    }

    /**
     * Only MOVE, UP and CANCEL are handled. UP or CANCEL clears the last touch so the next gesture
     * starts with no carried-over delta.
     */
    public void processTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            processMoveEvent(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // With no last touch, the next MOVE takes its movement from mInitMovementX/Y, which is
            // 0 after the first event, so a new gesture does not jump.
            mLastTouch = null;
        }
    }

    /**
     * obtainTouchEvent must run for every MOVE, even in delta mode, because it updates mLastTouch
     * for the next delta.
     */
    private void processMoveEvent(MotionEvent event) {
        TouchEvent currentTouch = obtainTouchEvent(event);
        if (mRemoteCursorVisibility) {
            move(currentTouch);
        } else {
            moveDeltaToRemoteSystem(currentTouch.movementX, currentTouch.movementY);
        }
    }

    /**
     * Relative mode moves the cursor by the finger's movement, while absolute mode puts the cursor
     * under the finger.
     */
    private void move(TouchEvent currentTouch) {
        if (mMouseCfg.isRelativeMove()) {
            moveMouse(currentTouch.movementX, currentTouch.movementY);
        } else {
            movePosTo(currentTouch.x, currentTouch.y);
        }
    }

    /**
     * The cursor style is the only part of the config that is pushed to the remote mouse here.
     */
    private void handleMouseCfg(MouseCfg cfg) {
        if (mSession == null) {
            TLog.w(TAG, "handleMouseCfg() mSession=null");
            return;
        }
        ((IInternalMouse) mSession.getMouse()).setCursorStyle(cfg.getCursorStyle());
    }

    /**
     * Only the first event ever gets a nonzero initial movement: half the view size, for example
     * (540,960) for a 1080x1920 view. Because moveMouse starts at 0,0, that first movement brings
     * the relative cursor to the center at sensitivity 1.
     */
    private TouchEvent obtainTouchEvent(MotionEvent event) {
        if (mInitMovementX == -1 || mInitMovementY == -1) {
            mInitMovementX = mRenderView == null ? 0 : mRenderView.getWidth() / 2;
            mInitMovementY = mRenderView == null ? 0 : mRenderView.getHeight() / 2;
        }
        TouchEvent touchEvent = new TouchEvent(actionType(event), event.getX(0), event.getY(0),
                mInitMovementX, mInitMovementY, System.currentTimeMillis());
        //reset
        mInitMovementX = 0;
        mInitMovementY = 0;

        // The movement is this touch minus the previous one; without a previous touch it keeps the
        // initial movement.
        if (mLastTouch != null) {
            touchEvent.movementX = touchEvent.x - mLastTouch.x;
            touchEvent.movementY = touchEvent.y - mLastTouch.y;
        }
        mLastTouch = touchEvent;
        return touchEvent;
    }

    // Remote mouse action: 0 = button down, 1 = button up, 2 = move
    private int actionType(MotionEvent event) {
        // Any action other than DOWN or MOVE maps to 1. Because obtainTouchEvent is only reached
        // from MOVE events, the stored type is always 2.
        int action = 1;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            action = 0;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            action = 2;
        }
        return action;
    }

    private void resetCursorPos() {
        // Posted to the main thread, and the view size is read when the task runs, not when it is
        // posted.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mRenderView == null) {
                    TLog.v(TAG, "resetCursorPos() mRenderView=null");
                    return;
                }
                updateCursorPos(mRenderView.getWidth() / 2.0f, mRenderView.getHeight() / 2.0f);
            }
        });
    }

    /**
     * The accumulated position is never reset, and is kept within the view. It starts at 0,0, not
     * at the centered cursor.
     */
    public void moveMouse(float x, float y) {
        // The finger's delta is scaled by sensitivity and added to the running position.
        accumulatedX += x * mMouseCfg.getMoveSensitivity();
        accumulatedY += y * mMouseCfg.getMoveSensitivity();
        if (mRenderView != null) {
            // The clamp upper bound is the full width and height, so the position can reach the
            // view's edge pixel count itself.
            accumulatedX = Math.min(Math.max(0, accumulatedX), mRenderView.getWidth());
            accumulatedY = Math.min(Math.max(0, accumulatedY), mRenderView.getHeight());
        }
        // The clamped running position then goes through the same path as an absolute touch
        // position.
        movePosTo(accumulatedX, accumulatedY);
    }
}
