/*
 * Turns two-finger gestures on a view into pinch zoom and pan by changing the view's scale and
 * pivot. onTouch passes only multi-pointer events to doScalingView. That method records the finger
 * positions when a second finger goes down and calls doingPivot on each move. doingPivot rescales
 * within the configured range once the finger spacing has changed by more than 100 px; otherwise,
 * when the view is already zoomed, it pans by shifting the pivot through setSelfPivot, bounded by
 * mPinchOffset. Every scale or pivot change is also reported to the optional IPinchListener, and
 * resetScaling acts on the last view that onTouch saw.
 */
package com.tencent.tcrsdk.api;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tcrsdk.TLog;
import com.tencent.tcrsdk.internal.util.NumberUtil;

import java.util.Locale;

public class ScalingHandler implements View.OnTouchListener {
    private static final String TAG = "ScalingHandler";

    /**
     * Bounds for the total scale in doingPivot; they change only through enableScaling.
     */
    private float mMinScale = 1;
    private float mMaxScale = 5.0f;

    /**
     * Last view that delivered a multi-pointer event; while it is null, resetScaling only notifies
     * the listener.
     */
    private View mView;
    private final PcTouchHandler mTouchHandler;
    /**
     * True from a second finger going down until the press state is reset; moves are ignored while
     * it is false.
     */
    private boolean mPressSecondFinger = false;
    /**
     * Finger distance that the next scale step is measured from; it is set on pointer-down and
     * moved forward only after a scale is applied, so small changes add up until the 100 px
     * threshold is crossed.
     */
    private float mSpacing;
    /**
     * Positions of pointers 0 and 1 at pointer-down or at the last pan step; each pan is measured
     * from them.
     */
    private float downX1 = 0;
    private float downX2 = 0;
    private float downY1 = 0;
    private float downY2 = 0;

    /**
     * Set when a pinch starts at scale 1.0 and cleared once the first zoom-in has put the pivot at
     * the midpoint between the fingers.
     */
    private boolean mNeedPivoted = false;

    /**
     * Once a spacing change crosses the threshold this stays true until the press state is reset,
     * so later small changes keep scaling rather than panning.
     */
    private boolean mStartScaled = false;

    private IPinchListener mPinchZoomListener;

    /**
     * Margins that let the pivot go past the view edges: left and top act as negative limits,
     * while right and bottom are added to the width and height in setSelfPivot.
     */
    private Rect mPinchOffset = new Rect();

    public ScalingHandler(PcTouchHandler touchHandler) {
        mTouchHandler = touchHandler;
    }

    /**
     * The touch reset and the end of the scaling phase happen only if a second finger was down, so
     * a repeated call only clears the flag.
     */
    private void resetPressState() {
        if (mPressSecondFinger) {
            mTouchHandler.resetTouch();
            mStartScaled = false;
        }
        mPressSecondFinger = false;
    }

    private void doScalingView(@NonNull View view, @NonNull MotionEvent event) {
        // Masking strips the pointer index, so pointer-down and pointer-up match whichever finger
        // caused them.
        int mask = event.getAction() & MotionEvent.ACTION_MASK;
        switch (mask) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mPressSecondFinger = true;
                // This spacing is the baseline for the pinch; getSpacing needs two pointers, which
                // onTouch guarantees.
                mSpacing = getSpacing(event);
                downX1 = event.getX(0);
                downX2 = event.getX(1);
                downY1 = event.getY(0);
                downY2 = event.getY(1);
                // 判断是否还是原比例即1.0，此时需要重置缩放焦点，并滑动做局部移动
                if (NumberUtil.isEqual(view.getScaleX(), 1.0f)) {
                    mNeedPivoted = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPressSecondFinger) {
                    // Called on every two-finger move, before scaling or panning, so the touch
                    // handler's touch stays reset for as long as the pinch lasts.
                    mTouchHandler.resetTouch();
                    doingPivot(view, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clearing the start points makes the next pinch take its start from its own
                // pointer-down.
                downX1 = 0;
                downY1 = 0;
                downX2 = 0;
                downY2 = 0;
                resetPressState();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                resetPressState();
                break;
            default:
                TLog.d(TAG, String.format(Locale.ENGLISH, "do not handle doScalingView for event:%s", event));
                break;
        }
    }

    /**
     * Straight-line distance between pointers 0 and 1; for example, a 300 px by 400 px offset
     * gives 500 px.
     */
    private float getSpacing(@NonNull MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private float getSpacing(float x1, float x2, float y1, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Moves the view's transform origin and reports it, so a listener can mirror the same pivot.
     */
    private void setPivot(@NonNull View view, float pivotX, float pivotY) {
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        if (mPinchZoomListener != null) {
            mPinchZoomListener.onPivot(pivotX, pivotY);
        }
    }

    private void doingPivot(@NonNull View view, MotionEvent event) {
        float newDist = getSpacing(event);
        // Raw pixel change in finger spacing since the last scale step, divided by view width to get
        // a scale delta. Example: 200 px wider on a 1000 px view gives +0.2 on top of the current
        // scale.
        float scale = newDist - mSpacing;
        float startScale = scale / view.getWidth();
        // scale小于0表示双指向内收缩
        if (scale < 0 && Math.abs(startScale) > 0.01f) {
            startScale *= 1.5f;
        }
        // 表示此次双指操作，总缩放比例
        float totalScale = view.getScaleX() + startScale;

        // 双指间距变化超过阈值后才开始缩放
        boolean needScaleAtPivot = scale > 100;
        // A pinch-in starts zooming out only while the view is above 1.1 on both axes; nearer the
        // minimum it pans, or at 1.0 does nothing.
        boolean isScaleInner = scale < -100
                && view.getScaleX() > 1.1 && view.getScaleY() > 1.1;
        if (needScaleAtPivot || isScaleInner) {
            mStartScaled = true;
        }

        if (mStartScaled) {
            // The midpoint pivot is set only on a zoom-in that began at scale 1.0; later zooms
            // keep the pivot that panning left.
            if (mNeedPivoted && needScaleAtPivot) {
                // 第一次双指缩放，需要记录缩放焦点，并继续相对移动
                setPivot(view, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                mNeedPivoted = false;
            }
            // With the default bounds of 1 and 5, a computed 5.3 becomes 5 and 0.8 becomes 1.
            totalScale = Math.min(Math.max(totalScale, mMinScale), mMaxScale);
            setScale(view, totalScale, totalScale);
            // Moving the baseline here makes each step scale by the spacing change since the
            // previous applied step.
            mSpacing = newDist;
        } else {
            // 以缩放过视频并停留位置后，此时继续滑动，则需要滑动
            if (view.getScaleX() > 1) {
                // Average displacement of both fingers since the last pan step. It is applied
                // negated to the pivot, so the content follows the fingers.
                float moveX = event.getX(0) + event.getX(1) - downX1 - downX2;
                float moveY = event.getY(0) + event.getY(1) - downY1 - downY2;
                moveX /= 2;
                moveY /= 2;
                // 辅助使用相对移动，第一次放大起始时，支持图片各边缘可以移到中心
                setSelfPivot(view, -moveX, -moveY);
                // Saving the current positions makes each pan step relative to the last one rather
                // than to pointer-down.
                downX1 = event.getX(0);
                downX2 = event.getX(1);
                downY1 = event.getY(0);
                downY2 = event.getY(1);
            }
        }
    }

    private void setScale(@Nullable View view, float scaleX, float scaleY) {
        if (null != view) {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
        }
        if (mPinchZoomListener != null) {
            mPinchZoomListener.onScale(scaleX, scaleY);
        }
    }

    /**
     * Adds the offset to the current pivot, then clamps the result by the signs of the new pivot
     * coordinates, not by the finger direction. For example, with a width of 1000 and a right
     * margin of 0, a new pivot of (1100, 50) falls in the last branch and becomes (1000, 50).
     * setPivot runs only when a coordinate changed, so the listener hears no repeated values.
     */
    private void setSelfPivot(@NonNull View view, float pivotXOffset, float pivotYOffset) {
        float pivotX = view.getPivotX();
        float pivotY = view.getPivotY();
        pivotX += pivotXOffset;
        pivotY += pivotYOffset;
        // 最大左移多少，不可超出上下左右四个边缘
        int maxMoveHeight = view.getHeight() + mPinchOffset.bottom;
        int maxMoveWidth = view.getWidth() + mPinchOffset.right;
        // 手指上下左右移动判断
        if (pivotX < 0 && pivotY < 0) {
            // 向左上移动，不可超左上边缘
            pivotX = Math.max(-mPinchOffset.left, pivotX);
            pivotY = Math.max(-mPinchOffset.top, pivotY);
        } else if (pivotX > 0 && pivotY < 0) {
            // 向右上移动，向右移动不可超右边缘
            pivotY = Math.max(-mPinchOffset.top, pivotY);
            pivotX = Math.min(pivotX, maxMoveWidth);
        } else if (pivotX < 0 && pivotY > 0) {
            // 向左下移动，向左移动不可超左边缘
            pivotX = Math.min(Math.max(-mPinchOffset.left, pivotX), 0);
            pivotY = Math.min(pivotY, maxMoveHeight);
        } else {
            // 向右下移动，不可超右下边缘
            pivotX = Math.min(pivotX, maxMoveWidth);
            pivotY = Math.min(pivotY, maxMoveHeight);
        }

        if (pivotX != view.getPivotX() || pivotY != view.getPivotY()) {
            setPivot(view, pivotX, pivotY);
        }
    }

    /**
     * The range is taken only if the minimum is above 0 and the maximum above 1; otherwise the
     * previous range stays, though the requested values are logged either way.
     */
    public void enableScaling(float minScale, float maxScale) {
        if (minScale > 0f && maxScale > 1.0f) {
            mMinScale = minScale;
            mMaxScale = maxScale;
        }
        TLog.i(TAG, "scaling range[" + minScale + "," + maxScale + "]");
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Single-pointer events return false and are left to the caller; a multi-pointer event is
        // consumed and its view is kept for resetScaling.
        if (event.getPointerCount() > 1) {
            doScalingView(view, event);
            mView = view;
            return true;
        }
        return false;
    }

    /**
     * An empty offset is set for the reset and the caller's offset is put back afterwards; only
     * the scale returns to 1, and the pivot is kept.
     */
    public void resetScaling() {
        Rect offset = mPinchOffset;
        setPinchOffset(new Rect());
        setScale(mView, 1, 1);
        mPinchOffset = offset;
    }

    public void setOnPinchZoomListener(IPinchListener pinchZoomListener) {
        mPinchZoomListener = pinchZoomListener;
    }

    /**
     * The Rect is stored as given and must not be null, since setSelfPivot reads its fields.
     */
    public void setPinchOffset(Rect offset) {
        mPinchOffset = offset;
    }
}
