package com.tencent.tcr.sdk.api;

/**
 * 手势缩放监听器。
 */
public interface PinchListener {
    /**
     * 手势缩放回调。
     *
     * @param xScale x轴方向的缩放因子。
     * @param yScale y轴方向的缩放因子。
     */
    void onScale(float xScale, float yScale);

    /**
     * 多点触控时的位置回调。
     *
     * @param dx x轴方向的值。
     * @param dy y轴方向的值。
     */
    void onPivot(float dx, float dy);
}
