/*
 * Adds absolute moves, relative delta moves and cursor-style setting on top of the public mouse
 * interface.
 */
package com.tencent.tcrsdk.hide.bridge;

import com.tencent.tcrsdk.api.IMouse;
import com.tencent.tcrsdk.api.config.CursorStyle;

public interface IInternalMouse extends IMouse {
    void mouseMove(int x, int y);

    void mouseDeltaMove(int x, int y);

    void setCursorStyle(CursorStyle cursorStyle);
}
