/*
 * Base frame view for a streamed picture: a subclass supplies the render view, which fills the
 * frame, and an optional cursor view is stacked above it and positioned by margins. A touch
 * listener set here is kept so handleMotion can feed it transformed event copies. The pinch
 * methods reach the ScalingHandler of a PcTouchHandler listener; with any other listener they only
 * log a warning. Layout changes report the frame size to ViewPort.
 */
package com.tencent.tcr.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.hide.ViewPort;

public abstract class TcrRenderView extends FrameLayout {
    private static final String TAG = "TcrRenderView";

    /**
     * 界面渲染 view
     */
    public final View mRenderView;
    public final TcrRenderViewType mTcrRenderViewType;
    /**
     * 光标 view
     */
    private View mCursor;
    /**
     * 触屏控制
     */
    private View.OnTouchListener mOnTouchListener;

    /**
     * Called from the base constructor, so an implementation runs before its own field
     * initialisers and must not rely on them; the result must be non-null because the constructor
     * configures it straight away.
     */
    public abstract View createRenderView(TcrRenderViewType tcrRenderViewType);

    public abstract void release();

    public TcrRenderView(@NonNull Context context, TcrRenderViewType tcrRenderViewType) {
        super(context);

        mTcrRenderViewType = tcrRenderViewType;
        mRenderView = createRenderView(tcrRenderViewType);

        // Added first, so the render view fills the frame and a cursor added later draws above it.
        mRenderView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRenderView.setFocusable(false);
        addView(mRenderView);
    }

    private void handleMotionInternal(boolean copy, MotionEvent event) {
        if (mOnTouchListener == null) {
            return;
        }

        // The copy is recycled as soon as onTouch returns, so the listener must not keep it.
        if (copy) {
            MotionEvent duplicateEvent = duplicate(event);
            mOnTouchListener.onTouch(this, duplicateEvent);
            duplicateEvent.recycle();
        } else {
            mOnTouchListener.onTouch(this, event);
        }
    }

    /**
     * Copies the event and maps it through the inverse of this view's own scale, rotation and
     * translation. Example: with the view scaled 2x about pivot (0,0), a point at (200,100)
     * becomes (100,50).
     */
    private MotionEvent duplicate(MotionEvent event) {
        MotionEvent duplicate = MotionEvent.obtain(event);
        Matrix translateMatrix = new Matrix();
        // map the event through the inverse of this view's transform
        this.getMatrix().invert(translateMatrix);
        duplicate.transform(translateMatrix);
        return duplicate;
    }

    /**
     * set event callback listener
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Keeps its own reference for the pinch methods' type checks and also registers the
        // listener with View, so touches the framework dispatches reach it as well.
        super.setOnTouchListener(this.mOnTouchListener = listener);
    }

    /**
     * pass a copy of the touch event, mapped by this view's inverse transform, to the touch listener
     *
     * @param event touch event
     */
    public void handleMotion(MotionEvent event) {
        handleMotionInternal(true, event);
    }

    /**
     * 设置视频方向信息
     * @param rotation 旋转角度
     */
    public abstract void setVideoRotation(VideoRotation rotation);

    /**
     * 设置缩放类型，调整渲染画面的填充规则。
     * @param scaleType 缩放类型
     */
    public abstract void setVideoScaleType(@NonNull ScaleType scaleType);

    /**
     * 是否启用手动缩放XY
     *
     * @param enable 是否启用手动缩放
     */
    public void enablePinch(boolean enable) {
        // Only a PcTouchHandler listener supports pinch; the same check guards the pinch methods
        // below.
        if (!(mOnTouchListener instanceof PcTouchHandler)) {
            LogUtils.w(TAG, "enablePinch() only support PcTouchHandler");
            return;
        }

        ((PcTouchHandler) mOnTouchListener).enableTouch(enable);
    }

    /**
     * set pinch-zoom listener
     *
     * @param listener the listener
     */
    public void setOnPinchListener(PinchListener listener) {
        if (!(mOnTouchListener instanceof PcTouchHandler)) {
            LogUtils.w(TAG, "setOnPinchListener() only support PcTouchHandler");
            return;
        }

        // The handler may have no ScalingHandler; in that case the call is logged and dropped.
        ScalingHandler scalingHandler = ((PcTouchHandler) mOnTouchListener).getScalingHandler();
        if (scalingHandler == null) {
            LogUtils.d(TAG, "setOnPinchListener() scalingHandler=null");
            return;
        }

        scalingHandler.setOnPinchZoomListener(listener);
    }

    /**
     * pinch mode offset modify
     *
     * @param offset the pinch offset
     */
    public void setPinchOffset(Rect offset) {
        if (!(mOnTouchListener instanceof PcTouchHandler)) {
            LogUtils.w(TAG, "setPinchOffset() only support PcTouchHandler");
            return;
        }

        ScalingHandler scalingHandler = ((PcTouchHandler) mOnTouchListener).getScalingHandler();
        if (scalingHandler == null) {
            LogUtils.d(TAG, "setPinchOffset() scalingHandler=null");
            return;
        }

        // The Rect is stored by reference, so later edits to it change the pan clamping.
        scalingHandler.setPinchOffset(offset);
    }

    /**
     * 重置视频画面为原始比例
     */
    public void resetView() {
        if (!(mOnTouchListener instanceof PcTouchHandler)) {
            LogUtils.w(TAG, "resetView() only support PcTouchHandler");
            return;
        }

        ScalingHandler scalingHandler = ((PcTouchHandler) mOnTouchListener).getScalingHandler();
        if (scalingHandler == null) {
            LogUtils.d(TAG, "resetView() scalingHandler=null");
            return;
        }

        scalingHandler.resetScaling();
    }

    /**
     * 是否显示debug信息
     */
    public abstract void showDebugView(boolean show);

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a changed layout pushes the new size to the shared ViewPort instance.
        if (changed) {
            LogUtils.v(TAG, "onLayout");
            ViewPort.getInstance().setViewSize(getWidth(), getHeight());
        }
    }

    /**
     * 设置隐藏/显示光标
     */
    public void setCursorVisibility(boolean show) {
        // Has no effect until setCursorImage has created the cursor.
        if (mCursor != null) {
            mCursor.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * @param bitmap 图片
     * @param size   光标大小
     */
    public void setCursorImage(Bitmap bitmap, int size) {
        // The first call creates a size-by-size cursor at the frame's top-left; later calls only
        // resize it.
        if (mCursor == null) {
            LogUtils.d(TAG, "add Cursor to GameView[" + size + "]");
            mCursor = new View(getContext());
            mCursor.setLayoutParams(new LayoutParams(size, size));
            addView(mCursor);
        } else {
            LayoutParams lp = (LayoutParams) mCursor.getLayoutParams();
            lp.width = size;
            lp.height = size;
            mCursor.setLayoutParams(lp);
        }

        // The bitmap is shown as the background, stretched to fill the square.
        mCursor.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /**
     * 设置光标位置，即margin偏移量，在光标图片设置后才会生效
     */
    public void setCursorPos(int marginLeft, int marginTop) {
        if (mCursor != null) {
            ((LayoutParams) mCursor.getLayoutParams()).leftMargin = marginLeft;
            ((LayoutParams) mCursor.getLayoutParams()).topMargin = marginTop;
            // Re-setting the changed params makes the new margins take effect in layout.
            mCursor.setLayoutParams(mCursor.getLayoutParams());
        }
    }
}
