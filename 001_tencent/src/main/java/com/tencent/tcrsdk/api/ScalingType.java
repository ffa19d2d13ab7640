/*
 * Three ways of fitting the video into the render view, used by setScalingType.
 */
package com.tencent.tcrsdk.api;

public enum ScalingType {
    SCALE_ASPECT_FIT,

    SCALE_ASPECT_CROP,

    SCALE_ASPECT_FILL
}
