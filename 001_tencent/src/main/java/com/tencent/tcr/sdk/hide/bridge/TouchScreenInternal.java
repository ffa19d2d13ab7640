package com.tencent.tcr.sdk.hide.bridge;

import com.tencent.tcr.sdk.api.TouchScreen;

/**
 * Raw touch input; isTap is passed as an int, not a boolean.
 */
public interface TouchScreenInternal extends TouchScreen {
    /**
     * 触屏事件
     *
     * @param x         横坐标
     * @param y         纵坐标
     * @param action    触摸状态
     * @param isTap     是否为点击事件
     * @param pressure  压力值
     * @param size      面积值
     * @param timestamp 毫秒时间戳
     */
    void touch(float x, float y, int action, int isTap, int pressure, int size, long timestamp);
}
