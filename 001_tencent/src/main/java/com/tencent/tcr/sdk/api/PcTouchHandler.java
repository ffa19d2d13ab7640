/*
 * Turns single-finger touches on the render view into remote mouse input: pointer moves, plus
 * click, double-click and long-press button events sent through listeners. onTouch first passes
 * each event to an optional ScalingHandler and drops multi-pointer down/up events. For the
 * remaining single-finger events it records the down position, moves the cursor and classifies the
 * click, in that order. A move takes one of three paths, depending on the remote desktop info and
 * the mouse config: absolute mapping of the finger position, accumulated relative movement, or
 * scaled deltas when the remote cursor is hidden. Click timing is driven by delayed LONG_PRESS and
 * SINGLE_CLICK messages on mHandler, which shares the mIsClicking and mIsLongPressed flags with
 * determineClickEvents, while the constructor's registrations supply the cursor image and viewport
 * size that mapping and cursor scaling need.
 */
package com.tencent.tcr.sdk.api;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.data.RemoteDesktopInfo;
import com.tencent.tcr.sdk.hide.ViewPort;
import com.tencent.tcr.sdk.hide.bridge.TcrSessionInternal;
import com.tencent.tcrsdk.hide.TouchEvent;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * 安卓触屏事件-鼠标事件转换类。<br/>
 */
public class PcTouchHandler implements View.OnTouchListener, Observer {

    /**
     * Message codes for mHandler: LONG_PRESS fires after the long-press timeout unless the finger
     * lifts or moves past slop first; SINGLE_CLICK fires after the double-tap timeout unless a
     * second tap turns the pair into a double click.
     */
    public static final int LONG_PRESS = 1;
    public static final int SINGLE_CLICK = 2;
    private static final String TAG = "PcTouchHandler";
    // 是否正在点击
    private boolean mIsClicking = false;
    /**
     * Position of the tap that set mIsClicking, read back by doubleClick when a second tap arrives
     * within the double-tap window.
     */
    private float mClickingPosX;
    private float mClickingPosY;
    // 记录鼠标是否长按
    private boolean mIsLongPressed = false;
    // 双击点击完成标识。
    private boolean mDoubleClickFinished;
    // 是否启用触屏控制
    private boolean mEnableTouch = true;
    // 手势缩放处理
    private ScalingHandler mScalingHandler;

    /**
     * True once the current gesture has passed the touch slop; reset on every ACTION_DOWN, it
     * tells ACTION_UP and ACTION_CANCEL that the drag already pressed the button.
     */
    private boolean mIsMoving = false;

    // 处理长按
    private OnLongClickListener mLongClickListener = new DefaultLongClickListener();

    // 处理单击
    private OnClickListener mClickListener = new DefaultClickListener();
    /**
     * Null by default, so unless one is set a tap's click is not delayed by the double-tap timeout
     * and no double click is detected.
     */
    private OnDoubleClickListener mDoubleClickListener;

    /**
     * Hot spot of the current cursor image in pixels, subtracted from the touch point so the
     * image's hot spot, not its top-left corner, sits under the finger.
     */
    private int mHotSpotX;
    private int mHotSpotY;

    // for PC compatibility
    private int mInitMovementX = -1;
    /**
     * Both are -1 only until the first TouchEvent is built and 0 from then on, so only the very
     * first event ever passes half the render view size to TouchEvent.
     */
    private int mInitMovementY = -1;
    /**
     * Previous event of the current gesture, whose position is subtracted from the next one to
     * give movement; cleared on ACTION_UP and ACTION_CANCEL so a new gesture gets no difference
     * from where the last one ended.
     */
    private TouchEvent mLastTouch;
    /**
     * Relative-mode cursor position in render-view pixels, starting at 0,0.
     */
    private float accumulatedX;
    private float accumulatedY;
    // touch down position.
    private float mTouchDownX;
    /**
     * Reference point for isMoved; zeroed by resetTouch.
     */
    private float mTouchDownY;
    /**
     * Last cursor image from the session mouse, kept so updateCursor can rescale it when the
     * viewport changes.
     */
    private Bitmap mCursorBitmap;
    // remote view port info, for calculating position.
    private int mViewPortWidth;
    /**
     * Viewport size from ViewPort updates; both stay 0 until the first update, which blocks delta
     * moves and cursor drawing.
     */
    private int mViewPortHeight;
    // if cursor has shown.
    private boolean mIsCursorShown = false;
    // mouse config.
    private MouseConfig mMouseConfig = new MouseConfig();

    // 初始化handler,用于处理长或双击事件
    public final Handler mHandler = new CallbackHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case LONG_PRESS:
                    // Set before longClickDown so the coming ACTION_UP sends longClickUp instead
                    // of a click; the pending single click is dropped and mIsClicking cleared so
                    // the next down is not taken as a double click's second tap.
                    mIsLongPressed = true;
                    longClickDown();
                    mHandler.removeMessages(SINGLE_CLICK);
                    mIsClicking = false;
                    break;
                case SINGLE_CLICK:
                    // The double-tap window passed with no second tap, so the delayed single click
                    // is sent as a down-up pair and the tap ends.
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

    /**
     * Needs a current session at construction; without one it returns early, so no cursor images
     * arrive and the viewport size stays 0.
     */
    public PcTouchHandler() {
        // 设置鼠标信息监听器
        final TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.e(TAG, "create PcTouchHandler failed, session=null");
            return;
        }

        MouseInfoListener listener = new MouseInfoListener() {
            @Override
            public void onCursorBitmap(Bitmap bitmap, int hotSpotX, int hotSpotY) {
                updateCursor(bitmap, hotSpotX, hotSpotY);
            }
        };

        // The listener delivers each new cursor image and its hot spot from the remote side.
        session.getMouse().setMouseInfoListener(listener);
        // Viewport changes arrive in update(), which supplies the size used for position mapping
        // and cursor scaling.
        ViewPort.getInstance().addObserver(this);
    }

    /**
     * Compares squared distances to avoid a square root, after truncating deltas to int. With slop
     * 8 the limit is 64: a move of (6,5) from the down point gives 61 and is still a tap, while
     * (6,6) gives 72 and counts as moved.
     */
    private static boolean isMoved(float downX, float downY, @NonNull MotionEvent event) {
        // Only compare MotionEvent#ACTION_MOVE actions
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return false;
        }

        ViewConfiguration configuration = ViewConfiguration.get(TcrSdk.getInstance().getContext());
        final int slop = configuration.getScaledTouchSlop();
        final int slopSquare = slop * slop; // slop 的平方
        try {
            int deltaX = (int) (downX - event.getX(0));
            int deltaY = (int) (downY - event.getY(0));
            int dist = deltaX * deltaX + deltaY * deltaY;
            return dist > slopSquare;
        } catch (Exception ignore) {
        }

        return false;
    }

    public ScalingHandler getScalingHandler() {
        return mScalingHandler;
    }

    /**
     * 启用/禁用触屏控制。(注:默认启用)
     *
     * @param enable true:启用, false:禁用
     */
    public void enableTouch(boolean enable) {
        mEnableTouch = enable;
    }

    /**
     * 启用手势缩放。（注：默认禁用） <br>
     *
     * @param minScale 最小缩放因子。
     * @param maxScale 最大缩放因子。
     */
    public void enableScaling(float minScale, float maxScale) {
        // Created once and reused, so repeated calls only change the limits; after disableScaling
        // a new instance is made.
        if (mScalingHandler == null) {
            mScalingHandler = new ScalingHandler(this);
        }
        mScalingHandler.enableScaling(minScale, maxScale);
    }

    /**
     * 禁止手势缩放。(注:默认禁用)
     */
    public void disableScaling() {
        // With no handler, every later event goes straight to the pointer checks in
        // processMultipleFinger.
        mScalingHandler = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false while disabled leaves the event to the view and any other listeners.
        if (!mEnableTouch) {
            return false;
        }

        // Scaling and extra-finger events never reach the mouse logic.
        if (processMultipleFinger(view, event)) {
            return true;
        }

        processSingleFinger(event);
        // Android only delivers the rest of a gesture to a listener that consumed its ACTION_DOWN,
        // so returning true keeps MOVE and UP events coming.
        return true; // must be true.
    }

    /**
     * 处理多指针触控。 <br/>
     * 1.启用手势缩放时，由缩放处理器优先处理事件。 <br/>
     * 2.多指按下或抬起时，不作为单指操作处理。 <br/>
     *
     * @return true : 多指操作事件，单指操作无效.
     */
    private boolean processMultipleFinger(View view, MotionEvent event) {
        // The scaling handler sees every event first and may claim it.
        if (mScalingHandler != null && mScalingHandler.onTouch(view, event)) {
            return true;
        }

        // Only extra fingers going down or up are swallowed; MOVE events of a multi-finger gesture
        // still fall through to single-finger handling, which reads pointer 0 only.
        return event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
    }

    /**
     * 处理单指点击。 <br/>
     * 1.更新光标位置。 <br/>
     * 2.通过 {@link #determineClickEvents(MotionEvent)} 处理鼠标单击/长按/双击。 <br/>
     */
    private void processSingleFinger(MotionEvent event) {
        TcrSession session = TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.d(TAG, "Can not processSingleFinger, session=null");
            return;
        }
        // Order matters: the down position must be stored before determineClickEvents, whose
        // isMoved check measures from it.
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

    private void processTouchEvent(MotionEvent event) {
        // ACTION_DOWN is treated as a move too, so in absolute mode a tap places the cursor under
        // the finger before any click is sent.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            processMoveEvent(event);
            return;
        }

        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // should be calculated from clear point.
            mLastTouch = null;
        }
    }

    private void processMoveEvent(MotionEvent event) {
        // Built before the session checks, so mLastTouch advances even when the move is not sent.
        TouchEvent touchEvent = obtainTouchEvent(event);
        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.d(TAG, "processMoveEvent(touch) session=null");
            return;
        }

        RemoteDesktopInfo remoteDesktopInfo = session.getRemoteDesktopInfo();
        if (remoteDesktopInfo == null) {
            LogUtils.d(TAG, "processMoveEvent(event) failed, remoteDesktopInfo=null");
            return;
        }

        // remote cursor is showing.
        if (remoteDesktopInfo.mCursorShowing) {
            // if moving should be relative.
            if (mMouseConfig.isRelativeMove()) {
                // In relative mode the position is accumulated across gestures and is never reset
                // here, so the cursor continues from where it was left rather than following the
                // finger. It is kept within the view, so a swipe past an edge stops there.
                accumulatedX = Math.min(Math.max(0, accumulatedX + touchEvent.movementX * mMouseConfig.getMoveSensitivity()),
                        getRenderViewWidth());
                accumulatedY = Math.min(Math.max(0, accumulatedY + touchEvent.movementY * mMouseConfig.getMoveSensitivity()),
                        getRenderViewHeight());
                onMoveTo(accumulatedX, accumulatedY);
                return;
            }

            // Absolute mode: the finger position itself, in render-view pixels, is mapped onto the
            // remote screen.
            onMoveTo(touchEvent.x, touchEvent.y);
            return;
        }

        // Remote cursor hidden: only scaled deltas are sent, and the local cursor is not moved.
        moveDeltaToRemoteSystem(touchEvent.movementX, touchEvent.movementY);
    }

    // move with consideration for PC behaviour.
    private void onMoveTo(float x, float y) {
        // The local cursor is drawn first, then the remote mouse is moved to the same point mapped
        // into remote coordinates.
        updateCursorPos(x, y);
        moveRemotePosTo(x, y);
    }

    // move one delta to event system.
    private void moveDeltaToRemoteSystem(float dx, float dy) {
        // Guards the divisions below; this size is only set by update().
        if (mViewPortWidth == 0 || mViewPortHeight == 0) {
            LogUtils.e(TAG, String.format(Locale.ENGLISH, "Cannot calculate remote pos, viewport:[%d,%d]", mViewPortWidth, mViewPortHeight));
            return;
        }

        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.d(TAG, "moveDeltaToRemoteSystem(x,y) session=null");
            return;
        }

        RemoteDesktopInfo remoteDesktopInfo = session.getRemoteDesktopInfo();
        if (remoteDesktopInfo == null) {
            LogUtils.d(TAG, "remoteDesktopInfo is null, Cannot calculate remote pos.");
            return;
        }

        // calculate new x,y for remote,dx,dy adapte local screen to remote screen...
        final float newDx = remoteDesktopInfo.mScreenWidth * dx / mViewPortWidth * mMouseConfig.getMoveSensitivity();
        final float newDy = remoteDesktopInfo.mScreenHeight * dy / mViewPortHeight * mMouseConfig.getMoveSensitivity();
        // With remote width 1920, viewport 960, dx 3 and sensitivity 1, the result is 1920*3/960 =
        // 6. The cast truncates toward zero, so with remote 1280 over viewport 1920 a 1-pixel step
        // (0.67) is sent as 0.
        session.getMouse().onMouseDeltaMove((int) newDx, (int) newDy);
    }

    private TouchEvent obtainTouchEvent(MotionEvent event) {
        // True only before the first event; the values are 0 afterwards and never -1 again.
        if (mInitMovementX == -1 || mInitMovementY == -1) {
            mInitMovementX = getRenderViewWidth() / 2;
            mInitMovementY = getRenderViewHeight() / 2;
        }

        TouchEvent touchEvent = new TouchEvent(actionType(event), event.getX(0), event.getY(0),
                mInitMovementX, mInitMovementY, System.currentTimeMillis());
        // From here on the initial movement is 0, so later movement comes only from mLastTouch.
        mInitMovementX = 0;
        mInitMovementY = 0;

        // A last touch at (100,200) followed by this one at (104,195) gives movement (4,-5).
        if (mLastTouch != null) {
            touchEvent.movementX = touchEvent.x - mLastTouch.x;
            touchEvent.movementY = touchEvent.y - mLastTouch.y;
        }

        mLastTouch = touchEvent;
        return touchEvent;
    }

    // 0: down, 1: up, 2: move
    private int actionType(MotionEvent event) {
        // Anything other than DOWN and MOVE maps to 1, but processMoveEvent only builds events for
        // DOWN and MOVE.
        int action = 1;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            action = 0;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            action = 2;
        }
        return action;
    }

    // update cursor pos only, not send move event to remote.
    private void updateCursorPos(float localX, float localY) {
        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.d(TAG, "updateCursorPos() session=null");
            return;
        }

        TcrRenderView renderView = session.getCurrentRenderView();
        if (renderView == null) {
            LogUtils.d(TAG, "updateCursorPos() renderView=null");
            return;
        }

        // A touch at (500,300) with hot spot (4,2) draws the image at (496,298).
        float x = localX - mHotSpotX;
        float y = localY - mHotSpotY;
        renderView.setCursorPos((int) x, (int) y);
    }

    // move system mouse to the remote position mapped from the local pos.
    private void moveRemotePosTo(float x, float y) {
        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.d(TAG, "moveRemotePosTo(x,y) session=null");
            return;
        }

        RemoteDesktopInfo remoteDesktopInfo = session.getRemoteDesktopInfo();
        if (remoteDesktopInfo == null) {
            LogUtils.d(TAG, "Remote desktop info is null, Cannot calculate remote pos.");
            return;
        }

        int remoteWidth = remoteDesktopInfo.mScreenWidth;
        int remoteHeight = remoteDesktopInfo.mScreenHeight;
        int remoteLeft = remoteDesktopInfo.mAppWindowLeftOffset;
        int remoteTop = remoteDesktopInfo.mAppWindowTopOffset;

        // calculate x,y for remote,x,y adapte viewport to remote screen...
        final int offsetX = (mViewPortWidth - getRenderViewWidth()) / 2;
        final int offsetY = (mViewPortHeight - getRenderViewHeight()) / 2;
        // Local points are relative to the render view, which sits centred in the viewport, so
        // half the size difference is added before scaling to the remote screen. With viewport
        // 2000x1000, render view 1800x1000, remote 1920x1080 and a touch at (900,500), the offset
        // is (100,0) and the remote point is (960,540).
        float posX = (float) remoteWidth * (x + offsetX) / mViewPortWidth;
        float posY = (float) remoteHeight * (y + offsetY) / mViewPortHeight;

        LogUtils.v(TAG, "x:" + posX + ",y:" + posY
                + " old(" + x + "," + y + ")offset[" + offsetX + "," + offsetY + "]"
                + " remote[" + remoteWidth + "," + remoteHeight + "],local[" + mViewPortWidth + "," + mViewPortHeight + "],parent[" + getRenderViewWidth() + "," + getRenderViewHeight() + "]");

        // Kept inside the remote screen, from 0 to size-1, before the left and top offsets are
        // added.
        float clampedX = Math.min(Math.max(0, posX), remoteWidth - 1);
        float clampedY = Math.min(Math.max(0, posY), remoteHeight - 1);

        // mAppWindowLeftOffset and mAppWindowTopOffset shift the clamped point, which is then
        // truncated to whole pixels.
        float absX = (int) (clampedX + remoteLeft);
        float absY = (int) (clampedY + remoteTop);

        LogUtils.v(TAG, "remote left " + remoteLeft + " remote top " + remoteTop + " hotspot[" + mHotSpotX + "," + mHotSpotY + "] calculated:(" + absX + "," + absY + ")");
        // update remote pos.
        LogUtils.v(TAG, "move to calculated (" + (int) absX + "," + (int) absY + "),origin:[" + x + "," + y + "]" + "offset:[" + offsetX + "," + offsetY + "]");
        session.getMouse().onMouseMoveTo((int) absX, (int) absY);
    }

    private void updateCursor(Bitmap bitmap, int hotSpotX, int hotSpotY) {
        // A null image leaves the previous cursor image and hot spot in place.
        if (bitmap == null) {
            LogUtils.d(TAG, "updateCursor() cursorBitmap=null");
            return;
        }

        mHotSpotX = hotSpotX;
        mHotSpotY = hotSpotY;
        mCursorBitmap = bitmap;
        updateCursor();
    }

    /**
     * Called on each new cursor image and each viewport change; it does nothing until session,
     * viewport width, remote height, image and render view are all present, so the first draw
     * happens on whichever of these calls finds them all.
     */
    private void updateCursor() {
        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.d(TAG, "updateCursor() session=null");
            return;
        }

        if (mViewPortWidth == 0) {
            LogUtils.d(TAG, "updateCursor() mViewPortWidth=0");
            return;
        }

        RemoteDesktopInfo remoteDesktopInfo = session.getRemoteDesktopInfo();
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

        TcrRenderView renderView = session.getCurrentRenderView();
        if (renderView == null) {
            LogUtils.d(TAG, "updateCursor() renderView=null");
            return;
        }

        // scale cursor size from remote screen to local viewport.
        int cursorSize = (int) (1.0 * mCursorBitmap.getHeight() / remoteDesktopInfo.mScreenHeight * mViewPortHeight);
        // A 32-pixel-high image on a 1080-high remote screen shown in a 2160-high viewport is
        // drawn 64 pixels high.
        renderView.setCursorImage(mCursorBitmap, cursorSize);
        // set cursor shown status.
        if (mMouseConfig.isCursorVisibility()) {
            // Shown only when the mouse config allows it and the remote also reports its cursor as
            // showing.
            renderView.setCursorVisibility(remoteDesktopInfo.mCursorShowing);
        } else {
            renderView.setCursorVisibility(false);
        }
        // first update.
        if (!mIsCursorShown) {
            // On the first successful draw the cursor is placed at the render view centre; later
            // calls keep its position.
            updateCursorPos(getRenderViewWidth() / 2.0f, getRenderViewHeight() / 2.0f);
        }
        mIsCursorShown = true;
    }

    /**
     * Returns 0 when there is no session or render view, so relative moves then clamp to 0 and the
     * initial movement is 0.
     */
    private int getRenderViewWidth() {
        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            return 0;
        }

        FrameLayout renderView = session.getCurrentRenderView();
        if (renderView == null) {
            return 0;
        }

        return renderView.getWidth();
    }

    private int getRenderViewHeight() {
        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            return 0;
        }

        FrameLayout renderView = session.getCurrentRenderView();
        if (renderView == null) {
            return 0;
        }

        return renderView.getHeight();
    }

    /**
     * Clears the flag and schedules LONG_PRESS after the system long-press timeout; ACTION_UP,
     * ACTION_CANCEL, a move past slop or resetTouch removes it.
     */
    private void pendingLongClickDown() {
        mIsLongPressed = false;
        mHandler.sendEmptyMessageDelayed(LONG_PRESS, ViewConfiguration.getLongPressTimeout());
    }

    // 判断鼠标事件，包括单击、双击、长按
    private void determineClickEvents(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsMoving = false;
                // Both listeners must be null (the long-click one is set by default) for the
                // button to go down at once on touch, with no timers.
                if ((mLongClickListener == null) && (mDoubleClickListener == null)) {
                    clickDown();
                } else {
                    // mIsClicking still being true means the previous tap's SINGLE_CLICK is
                    // pending, so this down falls inside the double-tap timeout. The single click
                    // is cancelled, a double click is sent, and mDoubleClickFinished makes the
                    // coming ACTION_UP send nothing.
                    if (mIsClicking) {
                        mHandler.removeMessages(SINGLE_CLICK);
                        doubleClick();
                        mIsClicking = false;
                        mDoubleClickFinished = true;
                    } else {
                        // remember position.
                        mClickingPosX = event.getX(0);
                        mClickingPosY = event.getY(0);
                        pendingLongClickDown();
                        mIsClicking = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The finger is up, so no long press may fire after this point.
                mHandler.removeMessages(LONG_PRESS);
                // The long press has already fired, so it is released rather than turned into a
                // click.
                if ((mLongClickListener != null) && (mIsLongPressed)) {
                    longClickUp();
                } else {
                    if (mDoubleClickListener != null) {
                        // Up of a double click's second tap: the double click was already sent on
                        // its down, so only the flag is cleared.
                        if (mDoubleClickFinished) {
                            mDoubleClickFinished = false;
                        } else if (mIsMoving) {
                            // A drag pressed the button on its first move; it is only released.
                            clickUp();
                        } else {
                            // The click is delayed by the double-tap timeout so a second ACTION_DOWN
                            // within that window can cancel it and turn the pair into a double
                            // click.
                            mHandler.sendEmptyMessageDelayed(SINGLE_CLICK, ViewConfiguration.getDoubleTapTimeout());
                        }
                    } else {
                        // A tap has sent no down yet; a drag sent it on its first move.
                        if (mIsClicking) {
                            clickDown();
                            mIsClicking = false;
                        }
                        clickUp();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // isMoved measures from mTouchDownX and mTouchDownY, which markTouchDown set from
                // this gesture's ACTION_DOWN.
                if (isMoved(mTouchDownX, mTouchDownY, event)) {
                    // has moved, removeCallbacks long-click message.
                    mHandler.removeMessages(LONG_PRESS);

                    // not has moved before.
                    if (!mIsMoving) {
                        // A tap still waiting to be classified becomes a press-and-drag: the
                        // button goes down now and is released on ACTION_UP or ACTION_CANCEL. If
                        // the long press has already fired, mIsClicking is false and the long
                        // press stays held instead.
                        if (mIsClicking) {
                            clickDown();
                        }

                        mIsMoving = true;
                        mIsClicking = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clicks nothing; a button that it holds down is released.
                mHandler.removeMessages(LONG_PRESS);
                // Releases whichever button is held: the long press, a drag's press, or the
                // immediate press of the no-timer mode.
                if (mIsLongPressed) {
                    longClickUp();
                } else if (mIsMoving || (mLongClickListener == null && mDoubleClickListener == null)) {
                    clickUp();
                }
                // Clearing both flags makes the next down start a fresh tap instead of completing
                // a double click.
                mIsClicking = false;
                mDoubleClickFinished = false;
                break;
            default:
                break;
        }
    }

    // 长按鼠标事件处理
    private void longClickUp() {
        LogUtils.d(TAG, "long click up.");
        if (mLongClickListener != null) {
            mLongClickListener.onLongClickUp();
        }
        // Cleared so the next ACTION_UP is handled as a normal click.
        mIsLongPressed = false;
    }

    // 长按鼠标事件处理
    private void longClickDown() {
        LogUtils.d(TAG, "long click down.");
        if (mLongClickListener != null) {
            mLongClickListener.onLongClickDown();
        }
    }

    // 鼠标左键单击事件
    private void clickDown() {
        LogUtils.d(TAG, "click down.");
        if (mClickListener != null) {
            mClickListener.onClickDown();
        }
    }

    private void clickUp() {
        LogUtils.d(TAG, "click up.");
        if (mClickListener != null) {
            mClickListener.onClickUp();
        }
    }

    // 双击鼠标事件处理
    private void doubleClick() {
        LogUtils.d(TAG, "double click.");
        if (mDoubleClickListener != null) {
            // 先把鼠标位置移到上一个位置，再触发双击动作
            TcrSession session = TcrSdk.getInstance().getCurrentSession();
            // Without a session the double click is dropped entirely and the listener is not
            // called.
            if (session == null) {
                LogUtils.d(TAG, "double click failed，move mouse to first position->session=null");
                return;
            }

            // The mouse goes back to the first tap position before the double click, so both
            // clicks land on the same spot, mapped to remote coordinates like every other move.
            moveRemotePosTo(mClickingPosX, mClickingPosY);
            mDoubleClickListener.onDoubleClick();
        }
    }

    /**
     * 恢复触屏控制。<br>
     * 1.移除 {@link #mHandler} 中待处理的延迟消息。比如长按、单击。 <br/>
     * 2.初始化手指按下位置。
     */
    public void resetTouch() {
        // Removes the pending long-press and single-click messages so neither fires after the
        // reset.
        LogUtils.d(TAG, "reset Touch");
        mTouchDownX = 0;
        mTouchDownY = 0;
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(SINGLE_CLICK);
    }

    /**
     * 设置鼠标配置。
     *
     * @param mouseConfig 鼠标配置。
     */
    public void setMouseConfig(@NonNull MouseConfig mouseConfig) {
        // The config is read on every move and cursor update, so a new one takes effect from the
        // next event.
        mMouseConfig = mouseConfig;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ViewPort) {
            // ViewPort passes a Rect whose right and bottom are used as the viewport width and
            // height; the cursor is then rescaled for the new height.
            Rect frame = (Rect) arg;
            mViewPortWidth = frame.right;
            mViewPortHeight = frame.bottom;
            updateCursor();
        }
    }

    /**
     * 设置长按事件监听器 。
     *
     * @param listener 长按事件监听器 。
     */
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Setting null turns off long-press detection; if the double-click listener is also null,
        // taps press the button at once.
        mLongClickListener = listener;
    }

    /**
     * 设置点击事件监听器 。
     *
     * @param listener 点击事件监听器 。
     */
    public void setOnClickListener(OnClickListener listener) {
        // With null, clicks are still logged but nothing is sent.
        mClickListener = listener;
    }

    /**
     * 设置双击事件监听器 。
     *
     * @param listener 双击事件监听器 。
     */
    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        // A non-null listener delays every single click by the double-tap timeout.
        mDoubleClickListener = listener;
    }

    /**
     * 长按事件监听器。
     */
    public interface OnLongClickListener {
        /**
         * 长按按下事件处理。
         */
        void onLongClickDown();

        /**
         * 长按抬起事件处理。
         */
        void onLongClickUp();
    }

    /**
     * 点击事件监听器。
     */
    public interface OnClickListener {
        /**
         * 点击按下事件处理。
         */
        void onClickDown();

        /**
         * 点击抬起事件处理。
         */
        void onClickUp();
    }

    /**
     * 双击事件监听器。
     */
    public interface OnDoubleClickListener {
        /**
         * 双击事件处理。
         */
        void onDoubleClick();
    }

    /**
     * A Handler built from a Callback, so LONG_PRESS and SINGLE_CLICK messages go to the callback
     * given in mHandler.
     */
    public static class CallbackHandler extends Handler {
        public CallbackHandler(Callback callback) {
            super(callback);
        }
    }
}
