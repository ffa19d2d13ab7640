/*
 * Stand-in for the plugin's 2.x render view. The real one renders the video stream; this one shows
 * an empty view, becomes its session's current render view and tells ViewPort the video size
 * (the remote desktop's) and rotation.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.tcr.sdk.api.ScaleType;
import com.tencent.tcr.sdk.api.TcrRenderView;
import com.tencent.tcr.sdk.api.TcrRenderViewType;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.VideoRotation;
import com.tencent.tcr.sdk.hide.ViewPort;

public class LegacyRenderViewImpl extends TcrRenderView {

    public LegacyRenderViewImpl(@NonNull Context context, TcrRenderViewType viewType, @NonNull TcrSession session) {
        super(context, viewType);
        ((TcrSessionImpl) session).setRenderView(this);
        TcrRenderViewImpl.showVideoOf(session);
    }

    @Override
    public View createRenderView(TcrRenderViewType tcrRenderViewType) {
        return new View(getContext());
    }

    @Override
    public void release() {
    }

    @Override
    public void setVideoRotation(VideoRotation rotation) {
        ViewPort.getInstance().setVideoRotation(rotation);
    }

    @Override
    public void setVideoScaleType(@NonNull ScaleType scaleType) {
    }

    @Override
    public void showDebugView(boolean show) {
    }
}
