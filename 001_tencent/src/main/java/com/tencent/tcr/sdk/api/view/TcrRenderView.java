package com.tencent.tcr.sdk.api.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.utils.InputDeviceEventHandler;
import com.tencent.tcr.sdk.hide.ViewPort;

import java.util.Map;

/**
 * <p>
 * The render view of TcsRemote SDK, use to show the images received from the server.
 * 游戏流Render view
 */
public abstract class TcrRenderView extends FrameLayout {

    private static final String TAG = "TcrRenderView";

    @NonNull
    private final InputDeviceEventHandler mInputDeviceEventHandler;
    public final TcrRenderViewType mTcrRenderViewType;
    public final View mRenderView;
    private OnTouchListener mOnTouchListener;
    private boolean mEnableInputDeviceEventHandler = true;
    public Observer mObserver;
    private boolean isMouseInputFirst = true;
    private float mCursorCoordinateX = 0f;
    private float mCursorCoordinateY = 0f;
    private View mCursor; // the cursor view to show the mouse position

    /**
     * Constructor.
     *
     * @param context   The context.
     * @param viewType  The type of render view.
     * @param session   API
     */
    public TcrRenderView(@NonNull Context context, TcrRenderViewType viewType, @NonNull TcrSession session) {
        super(context);
        mTcrRenderViewType = viewType;
        mRenderView = createRenderView(viewType);
        mRenderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The inner render view does not take focus, so key and generic motion events reach this
        // container's dispatch overrides.
        mRenderView.setFocusable(false);
        addView(mRenderView);
        setFocusable(true);
        mInputDeviceEventHandler = new InputDeviceEventHandler(session, null);
    }

    /**
     * Generate the render view, the real implementation of renderer should be only
     * internal usage, the external implementation is meaningless.
     *
     * @param viewType The view type.
     * @return The view which gets images from GLThread to render.
     */
    public abstract View createRenderView(TcrRenderViewType viewType);

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            LogUtils.v(TAG, "onLayout");
            // The view size is sent only when the bounds change, not on every layout pass.
            ViewPort.getInstance().setViewSize(getWidth(), getHeight());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        mOnTouchListener = l;
        // A PcTouchListener is also given to the input device handler, and both listener types are
        // linked back to this view so they can map coordinates.
        if (mOnTouchListener instanceof PcTouchListener) {
            mInputDeviceEventHandler.setPcTouchListener((PcTouchListener) mOnTouchListener);
            ((PcTouchListener) mOnTouchListener).setRenderView(this);
        } else if (mOnTouchListener instanceof MobileTouchListener) {
            ((MobileTouchListener) mOnTouchListener).setRenderView(this);
        }
    }

    /**
     * Release the renderer.
     */
    public abstract void release();

    public void handleMotion(MotionEvent event) {
        if (mOnTouchListener == null) {
            return;
        }
        // The event is copied so that the caller's event is left untouched by the transform.
        MotionEvent rawEvent = MotionEvent.obtain(event);
        Matrix matrix = new Matrix();
        // The inverse of this view's own transform (scale and pivot from zooming) maps screen
        // touches back into unscaled view coordinates.
        getMatrix().invert(matrix);
        rawEvent.transform(matrix);
        mOnTouchListener.onTouch(this, rawEvent);
        // The copy is recycled only after the listener returns, so the listener must not keep a
        // reference to it.
        rawEvent.recycle();
    }

    /**
     * The video rotation status of the current render view.
     */
    public enum VideoRotation {
        ROTATION_0(0),
        ROTATION_90(90),
        ROTATION_180(180),
        ROTATION_270(270);

        private final int value;

        VideoRotation(int value) {
            this.value = value;
        }

        @NonNull
        @Override
        public String toString() {
            return Integer.toString(value);
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Set the video rotation for render view.
     *
     * @param videoRotation The video rotation of view.
     */
    public abstract void setVideoRotation(final VideoRotation videoRotation);

    /**
     * The scale type for video picture in render view.
     */
    public enum ScaleType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_CROP,
        SCALE_ASPECT_FILL,
    }

    /**
     * Set the scale type for video picture in render view.
     *
     * @param scalingType The scale type.
     */
    public abstract void setVideoScaleType(@NonNull final ScaleType scalingType);

    /**
     * The input device type for pc type.
     * 1、鼠标
     * 2、键盘
     * 3、手柄
     */
    public enum InputDeviceType {
        MOUSE,
        KEYBOARD,
        GAMEPAD
    }

    /**
     * The render view type.
     */
    public enum TcrRenderViewType {
        SURFACE,
        TEXTURE
    }

    /**
     * Show or hide the cursor of remote game.
     *
     * @param visible If visible.
     */
    public void setCursorVisibility(boolean visible) {
        if (mCursor != null) {
            mCursor.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Set the cursor image of remote game.
     *
     * @param bitmap    The image of cursor.
     * @param newSize The size of cursor.
     */
    public void setCursorImage(final Bitmap bitmap, final int newSize) {
        if (mCursor == null) {
            LogUtils.d(TAG, "add Cursor to GameView[" + newSize + "]");
            mCursor = new View(getContext());
            // The cursor is created once, on first use, as a square child view; later calls only
            // resize it and swap the image.
            mCursor.setLayoutParams(new FrameLayout.LayoutParams(newSize, newSize));
            addView(mCursor);
        } else {
            FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) mCursor.getLayoutParams());
            lp.width = newSize;
            lp.height = newSize;
            mCursor.setLayoutParams(lp);
        }
        mCursor.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /**
     * Move the cursor, clamped to the bounds of this view.
     *
     * @param x The x position of cursor.
     * @param y The y position of cursor.
     */
    public void setCursorPos(int x, int y) {
        // Positions are clamped to [0, width] and [0, height], so x = -5 becomes 0. A cursor at
        // the far edge can still lie mostly outside the view.
        x = Math.min(Math.max(0, x), getWidth());
        y = Math.min(Math.max(0, y), getHeight());

        if (mCursor != null) {
            ((FrameLayout.LayoutParams) mCursor.getLayoutParams()).leftMargin = x;
            ((FrameLayout.LayoutParams) mCursor.getLayoutParams()).topMargin = y;
            // Setting the layout params again makes the new margins take effect.
            mCursor.setLayoutParams(mCursor.getLayoutParams());
        }
    }

    /**
     * Set whether enable the super resolution function of SurfaceView.
     *
     * @param enable If enable.
     */
    public abstract void setEnableSuperResolution(boolean enable);

    /**
     * Show or hide the debug view.
     *
     * @param show If show the debug view.
     */
    public abstract void setDisplayDebugView(boolean show);

    /**
     * Get the key code mapping with input device type.
     *
     * @param inputDeviceType Input device type.
     * @return mapping of the keycode.
     */
    public Map getKeyCodeMapping(InputDeviceType inputDeviceType) {
        switch (inputDeviceType) {
            case MOUSE: {
                return InputDeviceEventHandler.MOUSE_KEYCODE_MAPPING;
            }
            case KEYBOARD: {
                return InputDeviceEventHandler.KEYBOARD_KEYCODE_MAPPING;
            }
            case GAMEPAD: {
                return InputDeviceEventHandler.GAME_PAD_KEYCODE_MAPPING;
            }
            default: {
                // Only reachable if InputDeviceType gains a value that this switch does not
                // handle.
                throw new RuntimeException("getKeyCodeMapping() error inputDeviceType");
            }
        }
    }

    /**
     * Set enable input device event handler.
     *
     * @param isEnable enable the input device event handler.
     */
    public void setEnableInputDeviceHandle(boolean isEnable) {
        mEnableInputDeviceEventHandler = isEnable;
    }

    /**
     * Dispatch KeyEvent
     *
     * @param event KeyEvent.
     * @return If dispatch the KeyEvent.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When enabled, every key event goes to the input handler and none reach the children
        // through the normal dispatch.
        if (mEnableInputDeviceEventHandler) {
            return mInputDeviceEventHandler.handleKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Dispatch GenericMotionEvent
     *
     * @param event GenericMotionEvent.
     * @return If dispatch the GenericMotionEvent.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (mEnableInputDeviceEventHandler) {
            return mInputDeviceEventHandler.handleGenericMotionEvent(event);
        } else {
            return super.dispatchGenericMotionEvent(event);
        }
    }

    /**
     * Dispatch captured pointer event.
     *
     * @param event MotionEvent
     * @return If dispatch the captured pointer event.
     */
    @Override
    public boolean onCapturedPointerEvent(MotionEvent event) {
        // On the first captured pointer event the cursor's on-screen spot becomes the origin.
        // After that, captured moves are read as relative offsets added to it.
        if (mCursor != null && isMouseInputFirst) {
            // As the first input of mouse, cursor should be locked at the beginning spot
            mCursorCoordinateX = mCursor.getX();
            mCursorCoordinateY = mCursor.getY();
            isMouseInputFirst = false;
        }
        if (mEnableInputDeviceEventHandler) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // move mouse cursor
                mCursorCoordinateX = mCursorCoordinateX + event.getX(0);
                mCursorCoordinateY = mCursorCoordinateY + event.getY(0);
                // The relative move is rewritten as an absolute mouse position before it is handed
                // on (a relative source would keep its coordinates relative). The accumulated value
                // is not clamped to the view bounds here.
                event.setSource(InputDevice.SOURCE_MOUSE);
                event.setLocation(mCursorCoordinateX, mCursorCoordinateY);
            }
            return mInputDeviceEventHandler.handleMouseInputEvent(event);
        } else {
            return super.onCapturedPointerEvent(event);
        }
    }


    /**
     * The observer of render view.
     */
    public interface Observer {

        /**
         * On first frame rendered.
         */
        void onFirstFrameRendered();

        /**
         * On frame return.
         *
         * @param bitmap The bitmap of frame.
         */
        void onFrame(Bitmap bitmap);

    }

    /**
     * Set the observer of render view.
     */
    public void setObserver(Observer observer) {
        mObserver = observer;
    }

    /**
     * Enable frame callback.
     *
     * @param scale The scale ratio of frame to return.
     */
    public abstract void setEnableFrameCallback(float scale);
}
