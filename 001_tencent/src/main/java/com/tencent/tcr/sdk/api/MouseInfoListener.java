package com.tencent.tcr.sdk.api;

import android.graphics.Bitmap;

/**
 * 鼠标信息（鼠标CURSOR资源）监听器
 */
public interface MouseInfoListener {
    /**
     * 获取当前鼠标图片
     *
     * @param bitmap  位图数据
     * @param xHotspot 热区坐标
     * @param yHotspot 热区坐标
     */
    void onCursorBitmap(Bitmap bitmap, int xHotspot, int yHotspot);
}
