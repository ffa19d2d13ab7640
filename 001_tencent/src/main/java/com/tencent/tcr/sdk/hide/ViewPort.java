package com.tencent.tcr.sdk.hide;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.VideoRotation;
import com.tencent.tcrsdk.api.ScalingType;
import com.tencent.tcrsdk.hide.utils.ViewPortUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * The part of the render view that shows the video, computed from the view size (set by the render
 * view's layout) and the video size and rotation (set by the render-view implementation).
 * Observers get the new viewport Rect, whose right and bottom are its width and height.
 */
public class ViewPort extends Observable {
    private static final String TAG = "ViewPort";
    /**
     * One viewport per process, shared by the render view and its implementation. Sizes set for
     * one view persist until replaced.
     */
    private static final ViewPort INSTANCE = new ViewPort();

    private int mViewWidth;
    private int mViewHeight;
    private int mRawVideoWidth;
    private int mRawVideoHeight;
    private VideoRotation mVideoRotation = VideoRotation.ROTATION_0;
    /**
     * Null until all four sizes are positive for the first time; never set back to null
     * afterwards.
     */
    @Nullable
    private Rect mViewPort;

    public static ViewPort getInstance() {
        return INSTANCE;
    }

    /**
     * An observer added while the viewport is known is handed the current one at once.
     */
    @Override
    public void addObserver(Observer o) {
        super.addObserver(o);
        if (mViewPort != null) {
            // A copy, so an observer that edits the Rect cannot change mViewPort. Calling update
            // directly means only the new observer hears this.
            o.update(this, new Rect(mViewPort));
        }
    }

    public void setViewSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        // Each setter recomputes at once. Setting width and height separately is not possible, so
        // both always arrive together.
        update();
    }

    /**
     * @param rawVideoWidth  width of the unrotated video
     * @param rawVideoHeight height of the unrotated video
     */
    public void setVideoSize(int rawVideoWidth, int rawVideoHeight) {
        mRawVideoWidth = rawVideoWidth;
        mRawVideoHeight = rawVideoHeight;
        update();
    }

    public void setVideoRotation(VideoRotation rotation) {
        mVideoRotation = rotation;
        update();
    }

    public VideoRotation getVideoRotation() {
        return mVideoRotation;
    }

    /**
     * @return the viewport width, 0 while it is unknown
     */
    public int getViewPortWidth() {
        return mViewPort == null ? 0 : mViewPort.right;
    }

    /**
     * @return the viewport height, 0 while it is unknown
     */
    public int getViewPortHeight() {
        return mViewPort == null ? 0 : mViewPort.bottom;
    }

    /**
     * A rotation of 90 or 270 degrees swaps the video's width and height. Nothing changes until
     * both sizes are known.
     */
    private void update() {
        // The rotation in degrees, divided by 90, is odd only for 90 and 270. For example, 90 / 90
        // = 1 swaps the sides, while 180 / 90 = 2 does not. A raw 1920x1080 video at 90 becomes
        // 1080x1920.
        boolean swap = mVideoRotation.getValue() / 90 % 2 != 0;
        int videoWidth = swap ? mRawVideoHeight : mRawVideoWidth;
        int videoHeight = swap ? mRawVideoWidth : mRawVideoHeight;
        // A zero or negative size leaves the last viewport in place and notifies nobody.
        if (videoWidth < 1 || videoHeight < 1 || mViewWidth < 1 || mViewHeight < 1) {
            LogUtils.d(TAG, "update() video[" + videoWidth + "," + videoHeight + "] view[" + mViewWidth + ","
                    + mViewHeight + "]");
            return;
        }
        mViewPort = ViewPortUtil.create(ScalingType.SCALE_ASPECT_FIT, videoWidth, videoHeight, mViewWidth,
                mViewHeight);
        // Without setChanged, Observable.notifyObservers does nothing. Observers are told on every
        // update, even when the Rect is unchanged.
        setChanged();
        // Every observer receives this same copy.
        notifyObservers(new Rect(mViewPort));
    }
}
