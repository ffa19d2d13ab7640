/*
 * Stand-in for the plugin's render view of the older API. The real one renders the video stream;
 * this one is an empty view.
 */
package com.tencent.tcrsdkplugin.impl;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.tcr.sdk.api.VideoRotation;
import com.tencent.tcrsdk.api.RendererMode;
import com.tencent.tcrsdk.api.ScalingType;
import com.tencent.tcrsdk.hide.bridge.IRenderViewImpl;

public class RenderViewImpl extends FrameLayout implements IRenderViewImpl {

    private boolean mReleased;

    public RenderViewImpl(Context context) {
        super(context);
    }

    @Override
    public void release() {
        mReleased = true;
    }

    @Override
    public boolean isReleased() {
        return mReleased;
    }

    /**
     * These are ignored here. The real view applies them to the video it renders.
     */
    @Override
    public void setScalingType(@NonNull ScalingType scalingType) {
    }

    @Override
    public void setVideoRotation(VideoRotation videoRotation) {
    }

    @Override
    public void enableDebugView(boolean enable) {
    }

    @Override
    public void setRendererMode(RendererMode rendererMode) {
    }
}
