package com.tencent.tcr.sdk.api;

/**
 * render view type
 */
public enum TcrRenderViewType {
    /**
     * use it likes SurfaceView
     */
    SURFACE,
    /**
     * use it likes TextureView
     */
    TEXTURE,
}
