/*
 * Forwards one touch point together with its pointer count, index, type, extras and creation time.
 */
package com.tencent.tcrsdk.hide.bridge;

public interface ITouchScreen {
    void touch(float x, float y, int pointCount, int index, int pointerType, int extras, long createTime);
}
