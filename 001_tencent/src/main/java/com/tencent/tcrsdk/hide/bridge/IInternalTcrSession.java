/*
 * Extends the public session with access to its touch-screen input, its mouse controller and its
 * viewport; only the viewport getter lacks a non-null mark.
 */
package com.tencent.tcrsdk.hide.bridge;

import androidx.annotation.NonNull;

import com.tencent.tcrsdk.api.TcrSession;
import com.tencent.tcrsdk.hide.MouseCtrl;
import com.tencent.tcrsdk.hide.ViewPort;

public interface IInternalTcrSession extends TcrSession {
    @NonNull
    ITouchScreen getTouchScreen();

    @NonNull
    MouseCtrl getMouseCtrl();

    ViewPort getViewPort();
}
