/*
 * Holds the pulled stream's width and height, set by the constructor but left publicly writable.
 */
package com.tencent.tcr.sdk.api.data;

/**
 * <h3>本类的主要功能：视频参数。</h3>
 */
public class VideoStreamConfig {
    /** 拉流分辨率宽度 */
    public int width;
    /** 拉流分辨率高度 */
    public int height;

    public VideoStreamConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
