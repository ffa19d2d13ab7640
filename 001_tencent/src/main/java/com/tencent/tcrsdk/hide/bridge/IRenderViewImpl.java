/*
 * Describes what a render view implementation must support: a release step with a query for
 * whether it has happened, setters for how video is scaled, rotated and rendered, and a switch for
 * a debug view.
 */
package com.tencent.tcrsdk.hide.bridge;

import androidx.annotation.NonNull;

import com.tencent.tcrsdk.api.RendererMode;
import com.tencent.tcrsdk.api.ScalingType;
import com.tencent.tcr.sdk.api.VideoRotation;

public interface IRenderViewImpl {
    void release();

    boolean isReleased();

    void setScalingType(@NonNull ScalingType scalingType);

    void setVideoRotation(VideoRotation videoRotation);

    void enableDebugView(boolean enable);

    void setRendererMode(RendererMode rendererMode);
}
