package com.tencent.tcr.sdk.api.view;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.hide.utils.NumberUtil;

import java.util.Locale;

/**
 * The pinch zoom for PC devices.
 */
public class PcZoomHandler implements View.OnTouchListener {

    private static final String TAG = "PcZoomHandler";

    private float mMinScale = 1; // The minimum scale.
    private float mMaxScale = 5; // The maximum scaling.
    private boolean mPressSecondFinger = false; // Whether the second finger is pressed.
    private float mSpacing; // The distance between the two fingers pressed.

    private float downX1 = 0.0f; // the start point of actual x coordinate of finger 1
    private float downX2 = 0.0f; // the start point of actual x coordinate of finger 2
    private float downY1 = 0.0f; // the start point of actual y coordinate of finger 1
    private float downY2 = 0.0f; // the start point of actual y coordinate of finger 2
    private boolean mNeedPivoted = false; // the flag of should adjust pivot
    private boolean mStartScaled = false; // the flag of whether scaling has started
    private final PcTouchListener mTouchHandler; // Touch event proxy.
    private ZoomListener mZoomListener; // listen for pivot and zoom
    private Rect mPinchOffset = new Rect();
    private View mView;

    /**
     * Touch intercept based on touch event, only two fingers use at the same time can trigger zoom.
     *
     * @param touchListener The touch listener whose touch state is reset while zooming.
     */
    public PcZoomHandler(PcTouchListener touchListener) {
        this.mTouchHandler = touchListener;
    }

    /**
     * Reset the pressed status of the finger after triggering the lift.
     */
    private void resetPressState() {
        // The one-finger touch state is reset only when a two-finger gesture was active, so a
        // plain single-finger lift leaves the touch listener alone.
        if (mPressSecondFinger) {
            // Reset the original and move events of one finger because of the double-finger exit.
            mTouchHandler.resetTouch();
            mStartScaled = false;
        }
        mPressSecondFinger = false;
    }

    /**
     * Start zooming the view based on the current state.
     *
     * @param view      The view to be zoomed.
     * @param event     Touch event.
     */
    private void doScalingView(@NonNull View view, @NonNull MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP: // Trigger the lift and reset the state
                // A full lift clears all four start points, so the next pan begins from fresh
                // coordinates instead of a stale gesture.
                downX1 = 0.0f;
                downY1 = 0.0f;
                downX2 = 0.0f;
                downY2 = 0.0f;
                // fall through
            case MotionEvent.ACTION_POINTER_UP: // a finger lifted
                resetPressState();
                break;
            // Spacing and start points are sampled here, and every later move is measured against
            // them until a scale or pan step takes new ones.
            case MotionEvent.ACTION_POINTER_DOWN: // double-finger
                mPressSecondFinger = true;
                mSpacing = getSpacing(event);
                downX1 = event.getX(0);
                downX2 = event.getX(1);
                downY1 = event.getY(0);
                downY2 = event.getY(1);
                // The pivot is re-centred only when the view is unscaled; once zoomed in, the
                // pivot set earlier is kept so the picture does not jump.
                if (NumberUtil.isEqual(view.getScaleX(), 1f)) {
                    mNeedPivoted = true;
                }
                break;
            case MotionEvent.ACTION_MOVE: // fingers start to move
                if (mPressSecondFinger) {
                    // While two fingers are down, the one-finger state is cleared on every move so
                    // the touch listener never reads a pinch as a drag.
                    mTouchHandler.resetTouch();
                    doingPivot(view, event);
                }
                break;
            default:
                LogUtils.d(TAG, String.format(Locale.ENGLISH, "do not handle doScalingView for event:%s", event));
                break;
        }
    }

    /**
     * Get the distance by double-fingered dragging, only used to identify whether it is zoom or translation
     *
     * @param event The touch event.
     * @return The distance between two fingers.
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

    private void setPivot(@NonNull View view, float x, float y) {
        view.setPivotX(x);
        view.setPivotY(y);
        if (mZoomListener != null) {
            mZoomListener.onPivot(x, y);
        }
    }

    /**
     * Start zooming for double-fingered rubbing, currently only the two-finger center is supported for scaling
     *
     * @param view  The view to be zoomed.
     * @param event The touch event.
     */
    private void doingPivot(@NonNull View view, MotionEvent event) {
        // spacingDelta is the change in finger spacing in pixels since the last scale step, or
        // since the second finger went down.
        // Dividing by the view width gives the scale step: on a 1000 px wide view, fingers 200 px
        // further apart add 0.2 to the scale.
        float newDist = getSpacing(event);
        float spacingDelta = newDist - mSpacing;
        float scale = view.getScaleX();
        float newScale = scale + spacingDelta / view.getWidth();
        float scaleLess = Math.abs(spacingDelta / view.getWidth());

        /*
         *  If the current change is negative and its relative size is larger than 0.01,
         *  make this zoom step larger.
         */
        if ((spacingDelta < 0) && (scaleLess > 0.01f)) {
            // Shrinking steps get an extra half, so a -0.04 step becomes -0.06 and zooming out is
            // faster than zooming in.
            newScale += (spacingDelta / view.getWidth()) * 0.5;
        }
        // Check the zoom condition based on the spacing size.
        boolean isScroll = spacingDelta > 100, isScale = (spacingDelta < -100 && view.getScaleX() > 1.1 && view.getScaleY() > 1.1);
        if (isScroll || isScale) {
            mStartScaled = true;
        }
        // mStartScaled stays set until the second finger lifts, so the rest of the gesture keeps
        // scaling even after the spacing falls back under 100 px.
        if (mStartScaled) {
            if (mNeedPivoted && isScroll) {// first pivot
                setPivot(view, (event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
                mNeedPivoted = false;
            }
            // The scale is clamped to [mMinScale, mMaxScale], which is [1, 5] unless setZoomRatio
            // changed it.
            newScale = Math.min(Math.max(newScale, mMinScale), mMaxScale);
            setScale(view, newScale);
            mSpacing = newDist;
        } else {
            // Panning only happens when zoomed in. The pivot moves opposite to the fingers' mean
            // travel, so the content follows the fingers.
            if (view.getScaleX() > 1.0f) {
                // move the pivot with the fingers to pan the zoomed view
                setSelfPivot(view, -1 * (event.getX(0) + event.getX(1) - downX1 - downX2) / 2.0F,
                        -1 * (event.getY(0) + event.getY(1) - downY1 - downY2) / 2.0F);
                downX1 = event.getX(0);
                downX2 = event.getX(1);
                downY1 = event.getY(0);
                downY2 = event.getY(1);
            }
        }
    }

    private void setScale(@Nullable View view, float scale) {
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

        if (mZoomListener != null) {
            mZoomListener.onZoom(scale);
        }
    }

    /**
     * finger move amount
     *
     * @param view the view
     * @param x    move amount on x
     * @param y    move amount on y
     */
    private void setSelfPivot(@NonNull View view, float x, float y) {
        x = view.getPivotX() + x;
        y = view.getPivotY() + y;
        // The pivot may reach the view size plus the right or bottom offset, and may go as far as
        // minus the left or top offset.
        int maxX = mPinchOffset.right + view.getWidth();
        int maxY = mPinchOffset.bottom + view.getHeight();
        // When the pivot is below zero on x and above zero on y, x is also capped at 0 so it stays
        // on the negative side.
        if (x < 0 && y < 0) {

            x = Math.max(-mPinchOffset.left, x);
            y = Math.max(-mPinchOffset.top, y);
        } else if (x > 0 && y < 0) {

            y = Math.max(-mPinchOffset.top, y);
            x = x > maxX ? maxX : x;
        } else if (x < 0 && y > 0) {

            x = Math.max(-mPinchOffset.left, x);
            x = Math.min(x, 0);
            y = y > maxY ? maxY : y;
        } else {

            x = x > maxX ? maxX : x;
            y = y > maxY ? maxY : y;
        }
        // The pivot is set, and listeners notified, only when clamping leaves a changed value.
        if (x != view.getPivotX() || y != view.getPivotY()) {
            setPivot(view, x, y);
        }
    }

    /**
     * Set the zoom ratio.
     *
     * @param min The minimum zoom ratio.
     * @param max The maximum zoom ratio.
     */
    public void setZoomRatio(float min, float max) {
        // A pair with a non-positive min, or with max not above 1, is ignored and only logged.
        if (min > 0 && max > 1) {
            mMinScale = min;
            mMaxScale = max;
        }
        LogUtils.i(TAG, "scaling range[" + min + "," + max + "]");
    }

    /**
     * Reset the zoom status.
     */
    public void resetZoom() {
        // the pivot and offset can not be reset
        Rect rect = mPinchOffset;
        // The offset is cleared before scaling back to 1 and restored afterwards, so the caller's
        // offset survives the reset.
        setZoomOffset(new Rect());
        // mView is only known after a multi-touch event. Before that, only listeners are told the
        // scale is 1.
        setScale(mView, 1);
        mPinchOffset = rect;
    }

    /**
     * Set the zoom offset.
     *
     * @param offset The zoom offset.
     */
    public void setZoomOffset(Rect offset) {
        this.mPinchOffset = offset;
    }

    public void setZoomListener(ZoomListener listener) {
        mZoomListener = listener;
    }

    /**
     * Calculate conditions that should be zoomed when double-finger is dragged.
     *
     * @param v     The view to be zoomed.
     * @param event Touch event.
     * @return Whether the event was consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Single-pointer events are not consumed, so they pass on to the one-finger handling.
        if (event.getPointerCount() > 1) {

            doScalingView(v, event);
            mView = v;
            return true;
        }
        return false;
    }

    public interface ZoomListener {

        void onZoom(float zoom);

        void onPivot(float x, float y);

    }
}
