/*
 * Stand-in for the plugin's 3.18.3 render view. The real one renders the video stream; this one
 * shows an empty view and tells ViewPort the video size (the remote desktop's) and rotation.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.data.RemoteDesktopInfo;
import com.tencent.tcr.sdk.api.view.TcrRenderView;
import com.tencent.tcr.sdk.hide.ViewPort;

public class TcrRenderViewImpl extends TcrRenderView {

    public TcrRenderViewImpl(@NonNull Context context, TcrRenderViewType viewType, @NonNull TcrSession session) {
        super(context, viewType, session);
        showVideoOf(session);
    }

    /**
     * The stream has the remote desktop's size and starts unrotated.
     */
    static void showVideoOf(TcrSession session) {
        RemoteDesktopInfo desktop = ((TcrSessionImpl) session).getRemoteDesktopInfo();
        ViewPort.getInstance().setVideoRotation(com.tencent.tcr.sdk.api.VideoRotation.ROTATION_0);
        ViewPort.getInstance().setVideoSize(desktop.mScreenWidth, desktop.mScreenHeight);
    }

    @Override
    public View createRenderView(TcrRenderViewType viewType) {
        return new View(getContext());
    }

    @Override
    public void release() {
    }

    @Override
    public void setVideoRotation(VideoRotation videoRotation) {
        ViewPort.getInstance().setVideoRotation(com.tencent.tcr.sdk.api.VideoRotation.valueOf(videoRotation.name()));
    }

    @Override
    public void setVideoScaleType(@NonNull ScaleType scalingType) {
    }

    @Override
    public void setEnableSuperResolution(boolean enable) {
    }

    @Override
    public void setDisplayDebugView(boolean show) {
    }

    @Override
    public void setEnableFrameCallback(float scale) {
    }
}
