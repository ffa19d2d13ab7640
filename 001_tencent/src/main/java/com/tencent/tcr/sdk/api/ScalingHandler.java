/*
 * Turns two-finger touches on a view into pinch zoom and pan by changing the view's scale and
 * pivot. onTouch ignores single-pointer events and passes the rest to doScalingView. When a second
 * finger goes down, the finger spacing and positions are recorded. Each later move either scales
 * the view through doingPivot or, once the view is enlarged, pans it by shifting the pivot through
 * setSelfPivot, which clamps it using the pinch offset. Gesture state lives in fields shared
 * across calls and is cleared when a finger lifts. Every scale and pivot change is reported to the
 * optional PinchListener.
 */
package com.tencent.tcr.sdk.api;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.utils.NumberUtil;

import java.util.Locale;

/**
 * Handler to resolve scaling logic
 */
public class ScalingHandler implements View.OnTouchListener {
    private static final String TAG = "ScalingHandler";
    private final PcTouchHandler mTouchHandler;

    /**
     * Clamp range for the scale; enableScaling replaces both defaults.
     */
    private float mMinScale = 1.0f;
    private float mMaxScale = 5.0f;
    private PinchListener mPinchZoomListener;
    private View mView;
    /**
     * Extra room on each side that setSelfPivot allows the pivot beyond the view's width and
     * height; the Rect is kept as passed, not copied.
     */
    private Rect mPinchOffset = new Rect();

    /**
     * True from a second finger going down until a finger lifts; move events only scale or pan
     * while it is set.
     */
    private boolean mPressSecondFinger = false;
    private float mSpacing;

    // positions of both fingers when the second finger went down, then at the last pan step
    private float downX1 = 0.0f, downX2 = 0.0f, downY1 = 0.0f, downY2 = 0.0f;
    /**
     * Set when a second finger lands on an unscaled view, so the first zoom-in of that gesture
     * re-centres the pivot between the fingers.
     */
    private boolean mNeedPivoted = false;
    /**
     * Latches once a move passes the zoom threshold; after that every move scales until
     * resetPressState clears it.
     */
    private boolean mStartScaled = false;

    public ScalingHandler(PcTouchHandler touchHandler) {
        mTouchHandler = touchHandler;
    }

    /**
     * Resets the touch handler and the zoom latch only if a two-finger gesture was in progress, so
     * a plain lift leaves both untouched.
     */
    private void resetPressState() {
        if (mPressSecondFinger) {
            mTouchHandler.resetTouch();
            mStartScaled = false;
        }
        mPressSecondFinger = false;
    }

    private void doScalingView(@NonNull final View view, @NonNull MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Clears the stored finger positions, then falls through to the pointer-up reset.
                downX1 = downX2 = downY1 = downY2 = 0;
            case MotionEvent.ACTION_POINTER_UP:
                resetPressState();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mPressSecondFinger = true;
                mSpacing = getSpacing(event);
                downX1 = event.getX(0);
                downX2 = event.getX(1);
                downY1 = event.getY(0);
                downY2 = event.getY(1);

                // Decided by NumberUtil.isEqual against 1, so only a gesture that starts from the
                // unscaled view asks for a new pivot.
                if (NumberUtil.isEqual(view.getScaleX(), 1.0f)) {
                    mNeedPivoted = true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (mPressSecondFinger) {
                    // reset first finger touch
                    mTouchHandler.resetTouch();

                    doingPivot(view, event);
                }
                break;
            default:
                LogUtils.d(TAG, String.format(Locale.ENGLISH, "do not handle doScalingView for event:%s", event));
        }
    }

    private float getSpacing(@NonNull MotionEvent event) {
        return getSpacing(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
    }

    /**
     * Euclidean distance; for fingers at (0,0) and (300,400) it is 500.
     */
    private float getSpacing(float x1, float x2, float y1, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt((x * x) + (y * y));
    }

    private void setPivot(@NonNull View view, float x, float y) {
        view.setPivotX(x);
        view.setPivotY(y);
        if (this.mPinchZoomListener != null) {
            this.mPinchZoomListener.onPivot(x, y);
        }
    }

    private void doingPivot(@NonNull View view, MotionEvent event) {
        // movedX is the change in finger distance since the last scale step, or since the second
        // finger went down, scaled by view width. With width 1000, spreading by 200 gives +0.2.
        // Pinching by 200 gives -0.2, which becomes -0.3 after the 1.5x boost.
        float movedX = getSpacing(event) - this.mSpacing;
        float scaleX = movedX / view.getWidth();
        // The boost applies only when the shrink exceeds 1% of the width, so tiny pinch jitter is
        // not amplified.
        if (movedX < 0.0f && Math.abs(scaleX) > 0.01f) {
            scaleX *= 1.5f;
        }
        float totalScale = view.getScaleX() + scaleX;

        // The finger distance must change by 100 pixels before scaling starts; zooming out also
        // needs both scales above 1.1, so a nearly unscaled view cannot start shrinking.
        boolean zoomIn = movedX > 100.0f;
        boolean zoomOut = movedX < -100.0f && view.getScaleX() > 1.1d && view.getScaleY() > 1.1d;
        if (zoomIn || zoomOut) {
            mStartScaled = true;
        }

        if (mStartScaled) {
            if (mNeedPivoted && zoomIn) {
                // pivot on the midpoint between the two fingers
                float posX = (event.getX(0) + event.getX(1)) / 2.0f;
                float posY = (event.getY(0) + event.getY(1)) / 2.0f;
                setPivot(view, posX, posY);
                mNeedPivoted = false;
            }
            // Example: scale 4.9 plus 0.3 gives 5.2, which is clamped to the default maximum of
            // 5.0.
            totalScale = Math.min(Math.max(totalScale, mMinScale), mMaxScale);
            setScale(view, totalScale, totalScale);
            // Re-basing the spacing makes each step apply only the change since the last one;
            // without it the whole distance would be added again on every move.
            mSpacing = getSpacing(event);
        } else if (view.getScaleX() > 1.0f) {
            // Half the summed shift is the midpoint's movement, negated so the pivot moves against
            // the fingers: both fingers moving right by 40 gives moveX 40 and shifts the pivot
            // left by 40.
            float moveX = ((event.getX(0) + event.getX(1)) - (downX1 + downX2)) / 2.0f;
            float moveY = ((event.getY(0) + event.getY(1)) - (downY1 + downY2)) / 2.0f;
            setSelfPivot(view, -moveX, -moveY);
            // the next move pans on from here
            downX1 = event.getX(0);
            downX2 = event.getX(1);
            downY1 = event.getY(0);
            downY2 = event.getY(1);
        }
    }

    private void setScale(@Nullable View view, float scaleX, float scaleY) {
        if (view != null) {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
        }

        if (this.mPinchZoomListener != null) {
            this.mPinchZoomListener.onScale(scaleX, scaleY);
        }
    }

    /**
     * Clamps the shifted pivot by the signs of its coordinates: negative values are held no lower
     * than minus the offset's left or top, and positive ones no higher than the view size plus the
     * offset's right or bottom. Example: width 1000 and offset.right 200 cap pivotX at 1200.
     * setPivot, and so the listener, is called only when the pivot actually changes.
     */
    private void setSelfPivot(@NonNull View view, float moveX, float moveY) {
        float pivotX = view.getPivotX() + moveX;
        float pivotY = view.getPivotY() + moveY;
        int videoWidth = this.mPinchOffset.right + view.getWidth();
        int videoHeight = this.mPinchOffset.bottom + view.getHeight();
        if (0.0f > pivotX && pivotY < 0.0f) {
            pivotX = Math.max(-this.mPinchOffset.left, pivotX);
            pivotY = Math.max(-this.mPinchOffset.top, pivotY);
        } else if (pivotX > 0.0f && pivotY < 0.0f) {
            pivotY = Math.max(-this.mPinchOffset.top, pivotY);
            if (pivotX > videoWidth) {
                pivotX = videoWidth;
            }
        } else if (0.0f > pivotX && pivotY > 0.0f) {
            pivotX = Math.min(Math.max(-this.mPinchOffset.left, pivotX), 0.0f);
            if (pivotY > videoHeight) {
                pivotY = videoHeight;
            }
        } else {
            if (pivotX > videoWidth) {
                pivotX = videoWidth;
            }
            if (pivotY > videoHeight) {
                pivotY = videoHeight;
            }
        }
        if (!(pivotX == view.getPivotX() && pivotY == view.getPivotY())) {
            setPivot(view, pivotX, pivotY);
        }
    }

    public void enableScaling(float minScale, float maxScale) {
        // Both bounds are applied only if minScale is positive and maxScale exceeds 1; otherwise
        // the old range stays, though the requested values are still logged.
        if (minScale > 0.0f && maxScale > 1.0f) {
            this.mMinScale = minScale;
            this.mMaxScale = maxScale;
        }
        LogUtils.i(TAG, "scaling range[" + minScale + "," + maxScale + "]");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false for single-pointer events leaves them unconsumed; multi-touch events are
        // consumed.
        if (event.getPointerCount() <= 1) {
            return false;
        }
        doScalingView(v, event);
        // Remembered for resetScaling and set only after a multi-touch event, so before one,
        // resetScaling scales no view and only notifies the listener.
        this.mView = v;
        return true;
    }

    /**
     * reset the view scale to 1, keeping the current pinch offset afterwards
     */
    public void resetScaling() {
        Rect rect = mPinchOffset;
        setPinchOffset(new Rect());
        setScale(mView, 1.0f, 1.0f);
        mPinchOffset = rect;
    }

    /**
     * set pinch-zoom listener
     *
     * @param listener the listener
     */
    public void setOnPinchZoomListener(PinchListener listener) {
        this.mPinchZoomListener = listener;
    }

    public void setPinchOffset(Rect pinchOffset) {
        this.mPinchOffset = pinchOffset;
    }
}
