package com.tencent.tcrsdk.hide;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.tencent.tcrsdk.TLog;
import com.tencent.tcrsdk.hide.bridge.IInternalTcrRenderView;
import com.tencent.tcrsdk.hide.utils.ViewPortUtil;
import com.tencent.tcrsdk.internal.util.ThreadUtils;

import java.util.Locale;

/**
 * {@link ViewPort} represents the part of the render view that shows the video. It is a rect
 * computed from the video size, the view size and the scaling type of the render view.
 */
public class ViewPort {
    private static final String TAG = "ViewPort";
    private int mRawVideoHeight;
    private int mRawVideoWidth;

    private IInternalTcrRenderView mRenderView;

    @Nullable
    private Rect mViewPort;

    private int videoHeight() {
        // The video has been rotated by 90 or 270 degrees when the rotation in degrees divided by
        // 90 is odd. In that case width and height swap.
        return mRenderView.getVideoRotation().getValue() / 90 % 2 == 0 ? mRawVideoHeight : mRawVideoWidth;
    }

    private int videoWidth() {
        return mRenderView.getVideoRotation().getValue() / 90 % 2 == 0 ? mRawVideoWidth : mRawVideoHeight;
    }

    /**
     * Runs only on the main thread through update(). A null render view or a size below 1 leaves
     * the previous view port unchanged, which may be null.
     */
    private void doUpdateViewPort() {
        if (mRenderView == null) {
            TLog.d(TAG, "doUpdateViewPort() RenderView=null");
            return;
        }
        int vw = videoWidth();
        int vh = videoHeight();
        if (vw < 1 || vh < 1) {
            TLog.w(TAG, "onViewPortUpdate() video size < 1 [" + vw + "," + vh + "]");
            return;
        }
        int viewWidth = mRenderView.getWidth();
        int viewHeight = mRenderView.getHeight();

        if (viewWidth < 1 || viewHeight < 1) {
            TLog.w(TAG, "onViewPortUpdate() view size < 1 [" + viewWidth + "," + viewHeight + "]");
            return;
        }

        // The view port is recomputed from the rotated video size, the view size and the scaling
        // type.
        mViewPort = ViewPortUtil.create(mRenderView.getScalingType(), vw, vh, viewWidth, viewHeight);
    }

    public void update() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doUpdateViewPort();
            }
        });
    }

    /**
     * Stores the unrotated size and recomputes the view port asynchronously on the main thread.
     */
    public void setVideoSize(int rawVideoWidth, int rawVideoHeight) {
        this.mRawVideoWidth = rawVideoWidth;
        this.mRawVideoHeight = rawVideoHeight;

        TLog.d(TAG, String.format(Locale.ENGLISH, "setVideoSize[%d,%d]", rawVideoWidth, rawVideoHeight));
        update();
    }

    /**
     * The rect's right and bottom are returned as width and height, so this relies on the rect
     * starting at 0,0. Both are 0 until a view port has been computed.
     */
    public int getViewPortWidth() {
        return mViewPort == null ? 0 : mViewPort.right;
    }

    public int getViewPortHeight() {
        return mViewPort == null ? 0 : mViewPort.bottom;
    }

    public void setInternalTcrRenderView(IInternalTcrRenderView renderView) {
        this.mRenderView = renderView;
    }
}
