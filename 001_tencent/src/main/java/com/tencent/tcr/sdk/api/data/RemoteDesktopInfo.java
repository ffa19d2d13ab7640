/*
 * Reports whether the remote cursor is showing, along with window offset and screen size values
 * that are marked deprecated; toString lists all five fields.
 */
package com.tencent.tcr.sdk.api.data;

import androidx.annotation.NonNull;

public class RemoteDesktopInfo {
    /**
     * Cursor visibility flag, the only field in this class not marked deprecated.
     */
    public boolean mCursorShowing;
    /**
     * @deprecated 请使用其他参数处理鼠标或触屏点的绝对坐标
     * */
    @Deprecated
    public int mAppWindowLeftOffset;
    /**
     * @deprecated 请使用其他参数处理鼠标或触屏点的绝对坐标
     */
    @Deprecated
    public int mAppWindowTopOffset;
    /**
     * @deprecated 请使用其他参数处理鼠标或触屏点的绝对坐标
     */
    @Deprecated
    public int mScreenWidth;
    /**
     * @deprecated 请使用其他参数处理鼠标或触屏点的绝对坐标
     */
    @Deprecated
    public int mScreenHeight;

    /**
     * Arguments map one-to-one onto the fields in declaration order: cursor flag, left offset, top
     * offset, width, height; the deprecated fields are still assigned and readable.
     */
    public RemoteDesktopInfo(boolean cursorShowing, int appWindowLeftOffset, int appWindowTopOffset, int screenWidth, int screenHeight) {
        mCursorShowing = cursorShowing;
        mAppWindowLeftOffset = appWindowLeftOffset;
        mAppWindowTopOffset = appWindowTopOffset;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
    }

    @NonNull
    @Override
    public String toString() {
        return "RemoteDesktopInfo{" +
                "mCursorShowing=" + mCursorShowing +
                ", mAppWindowLeftOffset=" + mAppWindowLeftOffset +
                ", mAppWindowTopOffset=" + mAppWindowTopOffset +
                ", mScreenWidth=" + mScreenWidth +
                ", mScreenHeight=" + mScreenHeight +
                '}';
    }
}
