package com.tencent.tcr.sdk.api;

/**
 * 视频缩放类型。
 */
public enum ScaleType {
    /**
     * 自适应显示比例，让视频的边都小于或等于渲染视图的边。一边等于渲染视图的边。
     * 渲染视频的比例不会改变。
     */
    SCALE_ASPECT_FIT,

    /**
     * 几乎类似 {@link #SCALE_ASPECT_FIT} ，但行为相反
     * 视频的边要么等于，要么大于渲染视图的边，一边等于渲染视图的边。
     * 渲染视频的比例不会改变。
     */
    SCALE_ASPECT_CROP,

    /**
     * 将视频的比例拉伸到渲染视图的边大小。
     * 此时，渲染视频的比例不固定
     */
    SCALE_ASPECT_FILL;
}
