/*
 * Adds SDK-side hooks to the public mouse API: raw touch events to convert into mouse input, and a
 * listener for cursor image updates.
 */
package com.tencent.tcr.sdk.hide.bridge;

import android.view.MotionEvent;

import com.tencent.tcr.sdk.api.Mouse;
import com.tencent.tcr.sdk.api.MouseInfoListener;

public interface MouseInternal extends Mouse {
    /**
     * 处理TouchEvent事件，转换成鼠标的方案支持
     *
     * @param event 触摸事件
     */
    void processTouchEvent(MotionEvent event);

    /**
     * 设置鼠标信息（光标图片）监听器
     *
     * @param listener 监听器
     */
    void setMouseInfoListener(MouseInfoListener listener);
}
