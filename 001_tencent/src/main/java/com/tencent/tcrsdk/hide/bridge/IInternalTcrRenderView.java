/*
 * Exposes a render view's size, scaling type and video rotation, and lets a caller draw a cursor
 * bitmap at a given position.
 */
package com.tencent.tcrsdk.hide.bridge;

import android.graphics.Bitmap;

import com.tencent.tcrsdk.api.ScalingType;
import com.tencent.tcr.sdk.api.VideoRotation;

public interface IInternalTcrRenderView {
    int getWidth();

    int getHeight();

    ScalingType getScalingType();

    VideoRotation getVideoRotation();

    void setCursorImage(Bitmap cursorImage, int size);

    void setCursorPos(int x, int y);
}
