package com.tencent.tcrsdk.api;

/**
 * 渲染器的模式
 */
public enum RendererMode {
    /**
     * 使用SurfaceView 来渲染视频流
     */
    SURFACE,
    /**
     * 使用TextureView 来渲染视频流
     */
    TEXTURE,
}
