package com.tencent.tcrsdk.api;

/**
 * scaleFactor is relative to the previous callback and scaleAllFactor to the initial state, so a
 * running product of scaleFactor should match scaleAllFactor.
 */
public interface IPinchListener {

    /**
     * 视频流缩放接口函数。
     * @param scaleFactor 相对前一个状态缩放的大小。
     * @param scaleAllFactor 相对初始状态缩放的大小。
     */
    void onScale(float scaleFactor, float scaleAllFactor);

    /**
     * 双指手势实现回调
     *
     * @param pivotX Pivot point for coordinate X
     * @param pivotY Pivot point for coordinate Y
     */
    void onPivot(float pivotX, float pivotY);
}
