/*
 * Turns single-finger touches on a render view into remote mouse moves and button presses for a
 * TcrSession, and keeps a local cursor image in step with the remote one. onTouch first offers
 * each event to the zoom handler and drops pointer down and up. Otherwise the touch-down point is
 * recorded and the remote mouse is moved: to an absolute position scaled to 0..8192 when the
 * remote cursor is showing, or by scaled deltas when it is not. The gesture is then sorted into a
 * click, long press or double click, using delayed messages on mHandler. The viewport size arrives
 * through update() and the cursor bitmap through the session observer, and both feed
 * updateCursor(). release() removes both observers and nulls the session, so it must come after
 * the last touch event.
 */
package com.tencent.tcr.sdk.api.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.data.CursorImageInfo;
import com.tencent.tcr.sdk.api.data.RemoteDesktopInfo;
import com.tencent.tcr.sdk.hide.TcrSdkContext;
import com.tencent.tcr.sdk.hide.TcrSessionInternal;
import com.tencent.tcr.sdk.hide.ViewPort;
import com.tencent.tcrsdk.internal.util.ThreadUtils;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class PcTouchListener implements View.OnTouchListener, Observer {
    private static final String TAG = "PcTouchListener";
    /**
     * Both absolute positions and relative deltas are scaled by this value over the viewport size,
     * so the remote side gets coordinates in 0..8192 on each axis.
     */
    private static final int MAXVALUE = 8192; // remote desktop max length.
    /**
     * What codes for mHandler: LONG_PRESS is posted at touch-down and SINGLE_CLICK at touch-up,
     * and either may be removed before it fires.
     */
    public static final int LONG_PRESS = 1;
    public static final int SINGLE_CLICK = 2;

    /**
     * True from a first tap's down until that tap turns into a single click, long press, drag or
     * double click; a down that arrives while it is true makes a double click.
     */
    private boolean mIsClicking = false;
    /**
     * Set when a down completes a double click, so that the up which follows sends nothing and
     * only clears the flag.
     */
    private boolean mDoubleClickFinished;
    /**
     * First tap position, which doubleClick() sends to the remote mouse before notifying the
     * listener.
     */
    private float mClickingPosX;
    private float mClickingPosY;
    /**
     * Set when the LONG_PRESS message fires; it decides whether the up goes to the long-click
     * listener.
     */
    private boolean mIsLongPressed = false;
    /**
     * Set on the first move past the touch slop, so the up of a drag releases the button at once
     * instead of queuing a click.
     */
    private boolean mIsMoving = false;
    private PcZoomHandler mPcZoomHandler;
    private OnClickListener mShortClickListener;
    private OnClickListener mLongClickListener;
    private OnDoubleClickListener mDoubleClickListener;

    /**
     * The hot spot is subtracted from the finger position so that the cursor image's hot spot, not
     * its corner, sits under the finger.
     */
    private int mHotSpotX;
    private int mHotSpotY;
    /**
     * -1 means the next touch event with no previous touch gets a movement of half the view size;
     * obtainTouchEvent() then sets both to 0, so only the very first event gets this.
     */
    private int mInitMovementX = -1;
    private int mInitMovementY = -1;
    /**
     * Previous event of the current gesture, used for movement deltas; cleared on up and cancel,
     * so each new gesture's first event has no delta.
     */
    private TouchEvent mLastTouch;
    /**
     * Cursor position in view coordinates. Relative mode adds scaled deltas to it, and absolute
     * mode overwrites it with the finger position.
     */
    private float mAccumulatedX;
    private float mAccumulatedY;
    private Bitmap mCursorBitmap;
    /**
     * Viewport width and height, filled by update() and zero before that; while either is zero,
     * remote moves are dropped and logged.
     */
    private int mViewPortWidth;
    private int mViewPortHeight;
    /**
     * Makes sure the cursor is centred only on the first successful updateCursor(), not on every
     * bitmap or viewport change.
     */
    private boolean mIsCursorShown = false;
    private boolean mIsRelativeMove = false;
    private float mMoveSensitivity = 1.0f;
    private boolean mCursorVisibility = true;

    private TcrRenderView mRenderView;
    /**
     * Reacts only to CURSOR_IMAGE_INFO events that carry a bitmap: it stores the hot spot and
     * bitmap, then posts updateCursor() to the main thread because that method drives the render
     * view.
     */
    private final TcrSession.Observer mSessionObserver = new TcrSession.Observer() {
        @Override
        public void onEvent(TcrSession.Event eventName, Object eventData) {
            if (eventName == TcrSession.Event.CURSOR_IMAGE_INFO) {
                CursorImageInfo cursorImageInfo = (CursorImageInfo) eventData;
                if (cursorImageInfo == null) {
                    LogUtils.w(TAG, "onEvent() EVENT_CURSOR_IMAGE_INFO, eventData=null");
                    return;
                }
                if (cursorImageInfo.cursorBitmap == null) {
                    LogUtils.w(TAG, "onEvent() EVENT_CURSOR_IMAGE_INFO cursorBitmap=null");
                    return;
                }
                mHotSpotX = cursorImageInfo.hotSpotX;
                mHotSpotY = cursorImageInfo.hotSpotY;
                mCursorBitmap = cursorImageInfo.cursorBitmap;
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updateCursor();
                    }
                });
            }
        }
    };

    /**
     * One touch sample: actionType is 0 for down, 2 for move and 1 otherwise, and the movement
     * fields hold the change from the previous sample of the gesture.
     */
    public static final class TouchEvent {
        public int actionType;
        public float x;
        public float y;
        public float movementX;
        public float movementY;
        public long eventTime;

        public TouchEvent(int actionType, float x, float y, float movementX, float movementY, long eventTime) {
            this.actionType = actionType;
            this.x = x;
            this.y = y;
            this.movementX = movementX;
            this.movementY = movementY;
            this.eventTime = eventTime;
        }
    }

    /**
     * The Handler has no explicit Looper, so it runs on the looper of the thread that builds the
     * listener. LONG_PRESS sends a long-click down and cancels any queued single click.
     * SINGLE_CLICK sends a short down and up back to back.
     */
    public final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case LONG_PRESS:
                    mIsLongPressed = true;
                    longClickDown();
                    // Removing the queued single click keeps a held press from also producing a
                    // short click.
                    mHandler.removeMessages(SINGLE_CLICK);
                    mIsClicking = false;
                    break;
                case SINGLE_CLICK:
                    clickDown();
                    clickUp();
                    mIsClicking = false;
                    break;
                default:
                    LogUtils.d(TAG, String.format(Locale.ENGLISH, "do not handle Message for what:%d.", msg.what));
                    break;
            }
            return true;
        }
    });

    private TcrSessionInternal mSession;
    private float mTouchDownX;
    private float mTouchDownY;

    /**
     * By default the short and long listeners each wrap the session in a PcClickListener, so
     * long-press detection is active. No double-click listener is set. Both observer registrations
     * here are undone only by release().
     */
    public PcTouchListener(@NonNull TcrSession session) {
        mPcZoomHandler = new PcZoomHandler(this);
        mShortClickListener = new PcClickListener(session);
        mLongClickListener = new PcClickListener(session);
        mSession = (TcrSessionInternal) session;
        mSession.addSessionObserver(mSessionObserver);
        ViewPort.getInstance().addObserver(this);
    }

    /**
     * True means the event is taken by the zoom handler, or is a second finger going down or up;
     * such events skip single-finger handling. Other multi-finger moves still go through
     * single-finger handling using pointer 0.
     */
    private boolean processMultipleFinger(View view, MotionEvent event) {
        return (mPcZoomHandler != null && mPcZoomHandler.onTouch(view, event))
                || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
    }

    /**
     * markTouchDown must run before determineClickEvents(), because isMoved() measures the drag
     * distance from the point it records.
     */
    private void processSingleFinger(MotionEvent event) {
        markTouchDown(event);
        processTouchEvent(event);
        determineClickEvents(event);
    }

    private void markTouchDown(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchDownX = event.getX(0);
            mTouchDownY = event.getY(0);
        }
    }

    /**
     * Down is treated like a move, so a tap first takes the remote cursor to the finger and only
     * then clicks.
     */
    private void processTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            processMoveEvent(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mLastTouch = null;
        }
    }

    private void onMoveTo(float posX, float posY) {
        updateCursorPos(posX, posY);
        moveRemotePosTo(posX, posY);
    }

    /**
     * Example: a 10 px drag with sensitivity 1 on a 1024 wide viewport gives 10*8192/1024 = 80.
     * The int cast truncates, so very small deltas become 0.
     */
    private void moveDeltaToRemoteSystem(float movementX, float movementY) {
        if (mViewPortWidth == 0 || mViewPortHeight == 0) {
            LogUtils.e(TAG, String.format(Locale.ENGLISH, "Cannot calculate remote pos, viewport:[%d,%d]", mViewPortWidth, mViewPortHeight));
            return;
        }
        int calcX = (int) (movementX * mMoveSensitivity * MAXVALUE / mViewPortWidth);
        int calcY = (int) (movementY * mMoveSensitivity * MAXVALUE / mViewPortHeight);

        mSession.getMouse().onMouseDeltaMove(calcX, calcY);
    }

    private TouchEvent obtainTouchEvent(MotionEvent event) {
        // A first event with no previous touch takes the view centre as its movement. Later
        // gestures start with 0 because both values are reset below.
        if (mInitMovementX == -1 || mInitMovementY == -1) {
            mInitMovementX = getRenderViewWidth() / 2;
            mInitMovementY = getRenderViewHeight() / 2;
        }
        TouchEvent touchEvent = new TouchEvent(
                actionType(event),
                event.getX(0),
                event.getY(0),
                mInitMovementX,
                mInitMovementY,
                System.currentTimeMillis());
        mInitMovementX = 0;
        mInitMovementY = 0;
        // With a previous sample the movement is the real delta, replacing the initial value set
        // above.
        if (mLastTouch != null) {
            touchEvent.movementX = touchEvent.x - mLastTouch.x;
            touchEvent.movementY = touchEvent.y - mLastTouch.y;
        }
        mLastTouch = touchEvent;
        return touchEvent;
    }

    private int actionType(MotionEvent event) {
        int action = 1;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            action = 0;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            action = 2;
        }
        return action;
    }

    private void updateCursorPos(float posX, float posY) {
        if (mRenderView == null) {
            LogUtils.d(TAG, "updateCursorPos() renderView=null");
            return;
        }
        // Truncating to int can put the cursor up to a pixel off the finger.
        int cursorX = (int) (posX - mHotSpotX);
        int cursorY = (int) (posY - mHotSpotY);
        mRenderView.setCursorPos(cursorX, cursorY);
    }

    /**
     * The view is taken as centred in the viewport. Example: viewport 1280x720, view 1080x720,
     * finger x 540 gives offset 100, then 640, then 640*8192/1280 = 4096.
     */
    private void moveRemotePosTo(float posX, float posY) {
        if (mViewPortWidth == 0 || mViewPortHeight == 0) {
            LogUtils.e(TAG, String.format(Locale.ENGLISH, "Cannot calculate remote pos, viewport:[%d,%d]", mViewPortWidth, mViewPortHeight));
            return;
        }
        // The offset is negative when the view is larger than the viewport, and the clamp below
        // then keeps the result within 0..viewport.
        int offsetX = (mViewPortWidth - getRenderViewWidth()) / 2;
        int offsetY = (mViewPortHeight - getRenderViewHeight()) / 2;
        // adjust remote desktop pos according to offset;
        float mvX = posX + offsetX;
        float mvY = posY + offsetY;
        // drop out the range out of remote viewport.
        float x = Math.min(Math.max(0, mvX), mViewPortWidth);
        float y = Math.min(Math.max(0, mvY), mViewPortHeight);
        // transform the action for max 8192 pos in touch.
        x = x * MAXVALUE / mViewPortWidth;
        y = y * MAXVALUE / mViewPortHeight;
        int calcX = (int) x;
        int calcY = (int) y;
        LogUtils.v(TAG, "move to calculated (" + calcX + "," + calcY + "),origin:["
                + posX + "," + posY + "]offset:[" + offsetX + "," + offsetY + "]");

        mSession.getMouse().onMouseMoveTo(calcX, calcY);
    }

    private int getRenderViewWidth() {
        return mRenderView == null ? 0 : mRenderView.getWidth();
    }

    private int getRenderViewHeight() {
        return mRenderView == null ? 0 : mRenderView.getHeight();
    }

    /**
     * Clears the long-press flag and arms LONG_PRESS after the system long-press timeout; a move
     * past the slop, an up or a cancel removes it first.
     */
    private void pendingLongClickDown() {
        mIsLongPressed = false;
        mHandler.sendEmptyMessageDelayed(LONG_PRESS, ViewConfiguration.getLongPressTimeout());
        LogUtils.v(TAG, "pendingLongClickDown()");
    }

    private void determineClickEvents(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsMoving = false;
                // With neither a long nor a double listener there is nothing to wait for, so the
                // button goes down at once and up on the finger's up.
                if (mLongClickListener == null && mDoubleClickListener == null) {
                    clickDown();
                } else if (mIsClicking) {
                    mHandler.removeMessages(SINGLE_CLICK);
                    doubleClick();
                    mIsClicking = false;
                    mDoubleClickFinished = true;
                } else {
                    // Stored so that a double click on the next down can move the remote mouse
                    // back to this first tap.
                    mClickingPosX = event.getX(0);
                    mClickingPosY = event.getY(0);
                    pendingLongClickDown();
                    mIsClicking = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a move beyond the touch slop counts as a drag. The first such move cancels
                // the long press and, if a tap was pending, sends the down that was held back.
                if (isMoved(mTouchDownX, mTouchDownY, event)) {
                    mHandler.removeMessages(LONG_PRESS);
                    LogUtils.v(TAG, "determineClickEvents() move");
                    if (!mIsMoving) {
                        // The cursor has already been moved to the touch position, so click down there.
                        if (mIsClicking) clickDown();
                        mIsMoving = true;
                        mIsClicking = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mHandler.removeMessages(LONG_PRESS);
                LogUtils.v(TAG, "determineClickEvents() up");
                // A long press that already fired sends its own up; otherwise the tap becomes a
                // delayed single click, an immediate up (also after a drag, whose down was sent on
                // its first move), or a queued click depending on which listeners are set.
                if (mLongClickListener == null || !mIsLongPressed) {
                    if (mDoubleClickListener != null) {
                        if (mDoubleClickFinished) {
                            mDoubleClickFinished = false;
                        } else if (mIsMoving) {
                            clickUp();
                        } else {
                            // Delaying by the double-tap timeout gives a second down the chance to cancel
                            // this click and become a double click.
                            mHandler.sendEmptyMessageDelayed(SINGLE_CLICK, ViewConfiguration.getDoubleTapTimeout());
                        }
                    } else if (mLongClickListener == null || mIsMoving) {
                        clickUp();
                    } else {
                        // With only a long listener there is no double click to wait for, so the
                        // click is queued at once; the handler sends down and up and clears
                        // mIsClicking.
                        mHandler.sendEmptyMessage(SINGLE_CLICK);
                    }
                } else {
                    longClickUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clicks nothing; a button that it holds down is released.
                mHandler.removeMessages(LONG_PRESS);
                if (mIsLongPressed) {
                    longClickUp();
                } else if (mIsMoving || (mLongClickListener == null && mDoubleClickListener == null)) {
                    clickUp();
                }
                mIsClicking = false;
                mDoubleClickFinished = false;
                break;
            default:
                break;
        }
    }

    /**
     * Compares squared distances so no square root is needed. Example: slop 8 gives 64, and a 5,6
     * drag gives 61, which is not a move. Each component is truncated to int before squaring.
     */
    private static boolean isMoved(float touchDownX, float touchDownY, @NonNull MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        int maxTouchableSlop = ViewConfiguration.get(TcrSdkContext.getAppContext()).getScaledTouchSlop();
        int maxTouchablePow2 = maxTouchableSlop * maxTouchableSlop;
        try {
            int moveX = (int) (touchDownX - event.getX(0));
            int moveY = (int) (touchDownY - event.getY(0));
            return moveX * moveX + moveY * moveY > maxTouchablePow2;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Releases the long-press button and clears the flag, so that the next up is handled as a
     * normal tap.
     */
    private void longClickUp() {
        LogUtils.d(TAG, "long click up.");
        if (mLongClickListener != null) mLongClickListener.onClickUp();
        mIsLongPressed = false;
    }

    private void longClickDown() {
        LogUtils.d(TAG, "long click down.");
        if (mLongClickListener != null) mLongClickListener.onClickDown();
    }

    private void clickDown() {
        LogUtils.d(TAG, "click down.");
        if (mShortClickListener != null) mShortClickListener.onClickDown();
    }

    private void clickUp() {
        LogUtils.d(TAG, "click up.");
        if (mShortClickListener != null) mShortClickListener.onClickUp();
    }

    /**
     * The double-click listener gets only one callback; no down or up pair is sent for this
     * gesture.
     */
    private void doubleClick() {
        LogUtils.d(TAG, "double click.");
        if (mDoubleClickListener != null) {
            // The double click moves the remote mouse to the first tap, scaled to 0..8192 like
            // every other move.
            moveRemotePosTo(mClickingPosX, mClickingPosY);
            mDoubleClickListener.onDoubleClick();
        }
    }

    private void updateCursor() {
        // Every input the size calculation needs must be present: viewport width, remote screen
        // height, bitmap and view. If any is missing, nothing changes and a later viewport or
        // cursor update will try again.
        if (mViewPortWidth == 0) {
            LogUtils.d(TAG, "updateCursor() mViewPortWidth=0");
            return;
        }
        RemoteDesktopInfo remoteDesktopInfo = mSession.getRemoteDesktopInfo();
        if (remoteDesktopInfo == null) {
            LogUtils.d(TAG, "updateCursor() remoteDesktopInfo=null");
            return;
        }
        if (remoteDesktopInfo.mScreenHeight == 0) {
            LogUtils.d(TAG, "updateCursor() mRemoteHeight=0");
            return;
        }
        if (mCursorBitmap == null) {
            LogUtils.d(TAG, "updateCursor() mCursorBitmap=null");
            return;
        }
        if (mRenderView == null) {
            LogUtils.d(TAG, "updateCursor() renderView=null");
            return;
        }
        // Cursor size keeps the same fraction of the viewport height as the bitmap has of the
        // remote screen height, e.g. a 32 px cursor on a 1080 high screen with viewport height 540
        // gives 16.
        int cursorSize = (int) (mCursorBitmap.getHeight() * 1.0 / remoteDesktopInfo.mScreenHeight * mViewPortHeight);
        mRenderView.setCursorImage(mCursorBitmap, cursorSize);
        // If the user has hidden the cursor it stays hidden whatever the remote side reports;
        // otherwise it follows the remote cursor's state.
        if (mCursorVisibility) {
            mRenderView.setCursorVisibility(remoteDesktopInfo.mCursorShowing);
        } else {
            mRenderView.setCursorVisibility(false);
        }
        if (!mIsCursorShown) {
            updateCursorPos(getRenderViewWidth() / 2f, getRenderViewHeight() / 2f);
        }
        mIsCursorShown = true;
    }

    public void setRenderView(TcrRenderView renderView) {
        mRenderView = renderView;
    }

    public void release() {
        mSession.deleteSessionObserver(mSessionObserver);
        mSession = null;
        ViewPort.getInstance().deleteObserver(this);
    }

    public void setZoomHandler(@Nullable PcZoomHandler zoomHandler) {
        mPcZoomHandler = zoomHandler;
    }

    public PcZoomHandler getZoomHandler() {
        return mPcZoomHandler;
    }

    public void setShortClickListener(@Nullable OnClickListener clickListener) {
        mShortClickListener = clickListener;
    }

    public void setLongClickListener(@Nullable OnClickListener clickListener) {
        mLongClickListener = clickListener;
    }

    public void setDoubleClickListener(@Nullable OnDoubleClickListener clickListener) {
        mDoubleClickListener = clickListener;
    }

    /**
     * A sensitivity outside 0.01..10 is ignored and the previous value is kept; the log line shows
     * the kept value. Cursor visibility is pushed to the view at once if one is set.
     */
    public void setMouseConfig(boolean relativeMove, float moveSensitivity, boolean cursorVisibility) {
        mIsRelativeMove = relativeMove;
        mCursorVisibility = cursorVisibility;
        if (moveSensitivity >= 0.01 && moveSensitivity <= 10.0) {
            mMoveSensitivity = moveSensitivity;
        } else {
            LogUtils.w(TAG, "setMouseConfig moveSensitivity failed,moveSensitivity needs to be in the " +
                    "range [0.01,10.0]. Now moveSensitivity=" + mMoveSensitivity);
        }
        if (mRenderView != null) {
            mRenderView.setCursorVisibility(mCursorVisibility);
        }
    }

    /**
     * Clears the down point and cancels any pending long press or queued single click; the click
     * flags are left unchanged.
     */
    public void resetTouch() {
        LogUtils.d(TAG, "reset Touch");
        mTouchDownX = 0.0f;
        mTouchDownY = 0.0f;
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(SINGLE_CLICK);
    }

    public interface OnClickListener {
        void onClickDown();

        void onClickUp();
    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (processMultipleFinger(v, event)) {
            return true;
        }
        processSingleFinger(event);
        return true;
    }

    public void processMoveEvent(MotionEvent event) {
        // The touch event is built before the null check, so mLastTouch still tracks the finger
        // even when no remote info is available.
        TouchEvent touchEvent = obtainTouchEvent(event);
        RemoteDesktopInfo remoteDesktopInfo = mSession.getRemoteDesktopInfo();
        if (remoteDesktopInfo == null) {
            LogUtils.d(TAG, "processMoveEvent(event) failed, remoteDesktopInfo=null");
            return;
        }
        // A showing remote cursor means absolute positioning with a local cursor image. A hidden
        // one, such as in a game, gets raw relative deltas instead.
        if (remoteDesktopInfo.mCursorShowing) {
            if (mIsRelativeMove) {
                // In relative mode scaled movement is accumulated into a virtual position, so the
                // cursor does not jump to the finger. It is kept within the view.
                mAccumulatedX = Math.min(Math.max(0, mAccumulatedX + touchEvent.movementX * mMoveSensitivity),
                        getRenderViewWidth());
                mAccumulatedY = Math.min(Math.max(0, mAccumulatedY + touchEvent.movementY * mMoveSensitivity),
                        getRenderViewHeight());
                onMoveTo(mAccumulatedX, mAccumulatedY);
            } else {
                // Absolute mode keeps the accumulated position on the finger, so switching to
                // relative mode continues from where the cursor is.
                mAccumulatedX = touchEvent.x;
                mAccumulatedY = touchEvent.y;
                onMoveTo(mAccumulatedX, mAccumulatedY);
            }
        } else {
            moveDeltaToRemoteSystem(touchEvent.movementX, touchEvent.movementY);
        }
    }


    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ViewPort) {
            Rect viewPort = (Rect) arg;
            mViewPortWidth = viewPort.right;
            mViewPortHeight = viewPort.bottom;
            updateCursor();
        }
    }
}
