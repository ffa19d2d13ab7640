/*
 * Wraps a render view implementation in a FrameLayout, adds an optional cursor overlay, and
 * forwards settings to that implementation and to a session's viewport and mouse control.
 * Instances come only from createRenderView, since every constructor is private. Scaling type and
 * video rotation changes need a session from setInternalTcrSession and then refresh its viewport,
 * as does a changed layout. Events given to handleMotion are copied, with coordinates mapped
 * through the inverse of this view's transform. Touches on the view reach the app's listener
 * unchanged, and the pinch methods work only when that listener is a PcTouchHandler, whose
 * ScalingHandler they reach.
 */
package com.tencent.tcrsdk.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tcr.sdk.api.VideoRotation;
import com.tencent.tcrsdk.TLog;
import com.tencent.tcrsdk.hide.bridge.IInternalTcrRenderView;
import com.tencent.tcrsdk.hide.bridge.IInternalTcrSession;
import com.tencent.tcrsdk.hide.bridge.IRenderViewImpl;

public class TcrRenderView extends FrameLayout
        implements ITcrRenderView, IInternalTcrRenderView {
    private static final String TAG = "TcrRenderView";
    /**
     * Set by createRenderView before the instance is returned, so the delegating methods use it
     * without a null check.
     */
    private IRenderViewImpl mRealRenderView;
    /**
     * Created by the first setCursorImage; null until then, so setCursorPos does nothing before
     * that.
     */
    private View mCursor;
    /**
     * Last rotation applied while a session existed; starts at ROTATION_0 and is what
     * getVideoRotation returns.
     */
    private VideoRotation mCurrentVideoRotation = VideoRotation.ROTATION_0;
    /**
     * App's touch listener, also checked by the pinch methods to reach the PcTouchHandler; null
     * until setOnTouchListener is called.
     */
    private OnTouchListener mOnTouchListener;
    /**
     * Last scaling type applied while a session existed.
     */
    private ScalingType mScalingType = ScalingType.SCALE_ASPECT_FIT;
    @Nullable
    private IInternalTcrSession mSession;

    private TcrRenderView(@NonNull Context context) {
        this(context, null);
    }

    private TcrRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private TcrRenderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public static TcrRenderView createRenderView(
            @NonNull Context context,
            @NonNull IRenderViewImpl renderView
    ) {
        // The implementation becomes the first child, so a cursor added later draws above the
        // video.
        TcrRenderView tcrRenderView = new TcrRenderView(context);
        tcrRenderView.addRealRenderView(renderView);
        return tcrRenderView;
    }

    private void init() {
        // Installed on the view only, so mOnTouchListener stays the app's listener. Raw events from
        // this view pass through without being copied.
        super.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // setOnTouchListener replaces this listener through super, so it runs only before
                // the app sets one; at that point mOnTouchListener is null and the touch is
                // consumed without being forwarded.
                handleMotionInternal(false, event);
                return true;
            }
        });
    }

    private void addRealRenderView(IRenderViewImpl renderViewImpl) {
        mRealRenderView = renderViewImpl;
        // The cast requires the implementation to also be a FrameLayout; any other type throws
        // ClassCastException.
        addView((FrameLayout) renderViewImpl);
    }

    private void handleMotionInternal(boolean duplicate, MotionEvent event) {
        // With no app listener the event is dropped.
        if (mOnTouchListener == null) {
            return;
        }
        if (duplicate) {
            // The copy belongs to this method and is recycled once the listener returns, so a
            // listener must not keep it.
            MotionEvent duplicated = duplicate(event);
            mOnTouchListener.onTouch(this, duplicated);
            duplicated.recycle();
        } else {
            mOnTouchListener.onTouch(this, event);
        }
    }

    // 按视图变换的逆矩阵复制事件坐标
    private MotionEvent duplicate(MotionEvent event) {
        // If this view is scaled 2x about pivot (0, 0) with no translation, a point at (200, 100)
        // maps back to (100, 50). If the transform cannot be inverted, invert returns false and
        // the matrix stays identity, so coordinates pass unchanged.
        MotionEvent duplicated = MotionEvent.obtain(event);
        Matrix matrix = new Matrix();
        getMatrix().invert(matrix);
        duplicated.transform(matrix);
        return duplicated;
    }

    public void setInternalTcrSession(IInternalTcrSession internalTcrSession) {
        // The session must be non-null; this view registers itself with the session's viewport.
        mSession = internalTcrSession;
        mSession.getViewPort().setInternalTcrRenderView(this);
    }

    @Override
    public void setCursorImage(Bitmap bitmap, int size) {
        // The first call creates a square size-by-size cursor view; later calls only resize it,
        // and every call replaces its image.
        if (mCursor == null) {
            TLog.d(TAG, "add Cursor to GameView[" + size + "]");
            mCursor = new View(getContext());
            // The cursor is square, size by size pixels, and is placed by margins in
            // setCursorPos.
            mCursor.setLayoutParams(new LayoutParams(size, size));
            addView(mCursor);
        } else {
            LayoutParams layoutParams = (LayoutParams) mCursor.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            mCursor.setLayoutParams(layoutParams);
        }
        mCursor.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    @Override
    public void setCursorPos(int x, int y) {
        // x and y become the cursor's left and top margins inside this FrameLayout; before a
        // cursor image is set, the call is ignored.
        if (mCursor != null) {
            ((LayoutParams) mCursor.getLayoutParams()).leftMargin = x;
            ((LayoutParams) mCursor.getLayoutParams()).topMargin = y;
            mCursor.setLayoutParams(mCursor.getLayoutParams());
        }
    }

    @Override
    public MouseCfg getMouseConfig() {
        // Returns null when no session is attached.
        return mSession == null ? null : mSession.getMouseCtrl().getMouseConfig();
    }

    @Override
    public void setMouseConfig(@NonNull MouseCfg mouseCfg) {
        if (mSession == null) {
            TLog.e(TAG, "setMouseConfig() mSession=null");
            return;
        }
        mSession.getMouseCtrl().setMouseConfig(mouseCfg);
    }

    @Override
    public ScalingType getScalingType() {
        return mScalingType;
    }

    @Override
    public void setScalingType(@NonNull ScalingType scalingType) {
        TLog.d(TAG, "setScalingType:" + scalingType);
        if (mSession == null) {
            TLog.w(TAG, "setScalingType() mSession=null");
            return;
        }
        // Without a session the scaling type is left as it was. The new type is stored before the
        // viewport is updated, which reads it.
        mScalingType = scalingType;
        mRealRenderView.setScalingType(scalingType);
        mSession.getViewPort().update();
    }

    @Override
    public void moveMouse(float posX, float posY) {
        if (mSession == null) {
            TLog.e(TAG, "moveMouse() mSession=null");
            return;
        }
        mSession.getMouseCtrl().moveMouse(posX, posY);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // The listener is both installed on the view and kept, so the pinch methods can check
        // whether it is a PcTouchHandler; installing it replaces the internal listener from init.
        super.setOnTouchListener(l);
        mOnTouchListener = l;
    }

    @Override
    public void setRendererMode(RendererMode mode) {
        mRealRenderView.setRendererMode(mode);
    }

    @Override
    public void release() {
        mRealRenderView.release();
    }

    @Override
    public boolean isReleased() {
        return mRealRenderView.isReleased();
    }

    @Override
    public void handleMotion(MotionEvent event) {
        // Unlike touches delivered to this view, these events are copied and remapped into this
        // view's untransformed coordinates before reaching the listener.
        handleMotionInternal(true, event);
    }

    public void movePosTo(float x, float y) {
        // Uses the SDK-wide session from TcrSdk rather than mSession, so it does not depend on
        // setInternalTcrSession; without a session it only logs.
        IInternalTcrSession session = TcrSdk.getInstance().getInternalSession();
        if (session == null) {
            TLog.v(TAG, "movePosTo() session=null");
            return;
        }
        session.getMouseCtrl().movePosTo(x, y);
    }

    @Override
    public void enablePinch(boolean enable) {
        // Each pinch method below requires the app listener to be a PcTouchHandler; any other
        // listener, or none, makes it log a warning and return.
        if (!(mOnTouchListener instanceof PcTouchHandler)) {
            TLog.w(TAG, "enablePinch() only support PcTouchHandler");
            return;
        }
        PcTouchHandler touchHandler = (PcTouchHandler) mOnTouchListener;
        touchHandler.enableTouch(enable);
    }

    @Override
    public void setOnPinchListener(IPinchListener listener) {
        if (!(mOnTouchListener instanceof PcTouchHandler)) {
            TLog.w(TAG, "setOnPinchListener() only support PcTouchHandler");
            return;
        }
        PcTouchHandler touchHandler = (PcTouchHandler) mOnTouchListener;
        ScalingHandler scaleHandler = touchHandler.getScalingHandler();
        // A PcTouchHandler without a ScalingHandler leaves the pinch listener unset.
        if (scaleHandler == null) {
            TLog.d(TAG, "setOnPinchListener() scalingHandler=null");
            return;
        }
        scaleHandler.setOnPinchZoomListener(listener);
    }

    @Override
    public void setPinchOffset(Rect offset) {
        if (!(mOnTouchListener instanceof PcTouchHandler)) {
            TLog.w(TAG, "setPinchOffset() only support PcTouchHandler");
            return;
        }
        PcTouchHandler touchHandler = (PcTouchHandler) mOnTouchListener;
        ScalingHandler scaleHandler = touchHandler.getScalingHandler();
        if (scaleHandler == null) {
            TLog.d(TAG, "setPinchOffset() scalingHandler=null");
            return;
        }
        scaleHandler.setPinchOffset(offset);
    }

    @Override
    public void resetView() {
        if (!(mOnTouchListener instanceof PcTouchHandler)) {
            TLog.w(TAG, "resetView() only support PcTouchHandler");
            return;
        }
        PcTouchHandler touchHandler = (PcTouchHandler) mOnTouchListener;
        ScalingHandler scaleHandler = touchHandler.getScalingHandler();
        if (scaleHandler == null) {
            TLog.d(TAG, "resetView() scalingHandler=null");
            return;
        }
        // Returns the scale to 1 through the ScalingHandler, keeping its pinch offset.
        scaleHandler.resetScaling();
    }

    @Override
    public void enableDebugView(boolean enable) {
        mRealRenderView.enableDebugView(enable);
    }

    @Override
    public VideoRotation getVideoRotation() {
        return mCurrentVideoRotation;
    }

    @Override
    public void setVideoRotation(VideoRotation videoRotation) {
        TLog.i(TAG, "setVideoRotation " + videoRotation);
        if (mSession == null) {
            TLog.w(TAG, "setVideoRotation() mSession=null");
            return;
        }
        mRealRenderView.setVideoRotation(videoRotation);
        // The rotation is recorded, only when a session exists, before the viewport is updated,
        // which reads it.
        mCurrentVideoRotation = videoRotation;
        mSession.getViewPort().update();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The viewport is refreshed only when the bounds actually changed and a session is
        // attached.
        if (changed && mSession != null) {
            TLog.v(TAG, "onLayout");
            mSession.getViewPort().update();
        }
    }
}
