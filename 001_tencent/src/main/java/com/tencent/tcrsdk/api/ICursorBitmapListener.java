package com.tencent.tcrsdk.api;

import android.graphics.Bitmap;

/**
 * The pivot is the cursor hotspot offset within the bitmap.
 */
public interface ICursorBitmapListener {

    /**
     *
     * @param bmpCursor 返回图片的位图。
     * @param xPivot 返回图片的x轴偏移，鼠标点击的中心点。
     * @param yPivot 返回图片的y轴偏移，鼠标点击的中心点。
     *
     */
    void onGetCursor(Bitmap bmpCursor, int xPivot, int yPivot);
}
