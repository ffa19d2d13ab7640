/*
 * Holds the settings for one local session as an immutable object, built through the nested
 * Builder. A caller gets a fresh Builder from builder(), chains setters that each change that
 * Builder and return it, then calls build(), which copies all 13 Builder fields into the final
 * fields here. Defaults exist only in the Builder: connection timeout 15000 ms, idle threshold
 * 300000 ms (5 minutes), both low-fps values -1, booleans false, other ints 0 and both callbacks
 * null. After build(), the getters are the only way to read the values, and nothing can change
 * them.
 */
package com.tencent.tcr.sdk.api.config;

import com.tencent.tcr.sdk.api.AudioSampleCallback;
import com.tencent.tcr.sdk.api.VideoFrameBufferCallback;

/**
 * 本地会话配置项
 */
public class TcrSessionConfig {

    /**
     * 本地连接超时，单位为毫秒，默认15000
     */
    private final long connectTimeout;

    /**
     * 无操作超时时间阈值，单位为毫秒，默认5分钟
     */
    private final long idleThreshold;

    /**
     * 是否启用音频
     */
    private final boolean enableAudioTrack;

    /**
     * 音频回调
     */
    private final AudioSampleCallback mAudioSampleCallback;

    /**
     * 视频帧回调
     */
    private final VideoFrameBufferCallback mVideoFrameBufferCallback;

    /**
     * Taken from Builder.lowFpsThreshold; it stays -1 when that method was never called.
     */
    private final int lowFpsThresholdCount;

    /**
     * Paired with lowFpsThresholdCount and set by the same call, so both are either -1 together or
     * both set by the caller; no unit appears in this code.
     */
    private final int lowFpsThresholdDuration;

    /**
     * 是否启用本地视频,enable为true时需要配置视频相关参数
     */
    private final boolean enableVideoTrack;

    /**
     * 本地摄像头视频宽
     */
    private final int localVideoWidth;

    /**
     * 本地摄像头视频高
     */
    private final int localVideoHeight;

    /**
     * 本地摄像头视频帧率
     */
    private final int localVideoFps;

    /**
     * 本地摄像头视频码率
     */
    private final int localVideoBitrate;

    /**
     * 是否使用前置摄像头
     */
    private final boolean localVideoFrontCamera;

    /**
     * Only Builder.build() reaches this constructor. The fields are read once here, so later
     * setter calls on the same Builder do not affect this config. The two callbacks are object
     * references, so this config and the Builder point at the same callback instances.
     */
    private TcrSessionConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        idleThreshold = builder.idleThreshold;
        enableAudioTrack = builder.enableAudioTrack;
        lowFpsThresholdCount = builder.lowFpsThresholdCount;
        lowFpsThresholdDuration = builder.lowFpsThresholdDuration;
        enableVideoTrack = builder.enableVideoTrack;
        localVideoWidth = builder.localVideoWidth;
        localVideoHeight = builder.localVideoHeight;
        localVideoFps = builder.localVideoFps;
        localVideoBitrate = builder.localVideoBitrate;
        localVideoFrontCamera = builder.localVideoFrontCamera;
        mVideoFrameBufferCallback = builder.mVideoFrameBufferCallback;
        mAudioSampleCallback = builder.mAudioSampleCallback;
    }

    /**
     * Each call returns a new Builder holding the defaults, so separate configs never share
     * builder state.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * In milliseconds; 15000 unless Builder.connectTimeout was called, and no range check is
     * applied.
     */
    public long getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * In milliseconds; 300000, which is 5 × 60 × 1000, unless overridden.
     */
    public long getIdleThreshold() {
        return idleThreshold;
    }

    /**
     * False unless enableAudioTrack(true) was called on the Builder.
     */
    public boolean isEnableAudioTrack() {
        return enableAudioTrack;
    }

    /**
     * -1 means lowFpsThreshold was never set on the Builder.
     */
    public int getLowFpsThresholdCount() {
        return lowFpsThresholdCount;
    }

    /**
     * -1 means unset, the same as getLowFpsThresholdCount.
     */
    public int getLowFpsThresholdDuration() {
        return lowFpsThresholdDuration;
    }

    /**
     * 是否启用本地视频，本地视频相关参数生效标志
     */
    public boolean isEnableVideoTrack() {
        return enableVideoTrack;
    }

    /**
     * 本地视频宽
     */
    public int getLocalVideoWidth() {
        // 0 unless enableLocalVideo was called; the same holds for the height, fps and bitrate
        // getters.
        return localVideoWidth;
    }

    /**
     * 本地视频高
     */
    public int getLocalVideoHeight() {
        return localVideoHeight;
    }

    /**
     * 期望本地视频帧率
     */
    public int getLocalVideoFps() {
        return localVideoFps;
    }

    /**
     * False unless enableLocalVideo was called with true as its last argument.
     */
    public boolean isLocalVideoFrontCamera() {
        return localVideoFrontCamera;
    }

    /**
     * Returns localVideoBitrate, even though the getter name leaves out "Video"; no unit is given
     * in this code.
     */
    public int getLocalBitrate() {
        return localVideoBitrate;
    }

    /**
     * Null when setVideoFrameCallback was never called or was passed null, so callers must check
     * before use.
     */
    public VideoFrameBufferCallback getVideoFrameBufferCallback() {
        return mVideoFrameBufferCallback;
    }

    /**
     * Null when setAudioSampleCallback was never called or was passed null.
     */
    public AudioSampleCallback getAudioSampleCallback() {
        return mAudioSampleCallback;
    }

    @Override
    public String toString() {
        // The two callbacks are left out of this string. enableVideoTrack is printed under the
        // label enableLocalVideo.
        return "TcrSessionConfig{"
                + "connectTimeout=" + connectTimeout
                + ", idleThreshold=" + idleThreshold
                + ", enableAudioTrack=" + enableAudioTrack
                + ", enableLocalVideo=" + enableVideoTrack
                + ", localVideoWidth=" + localVideoWidth
                + ", localVideoHeight=" + localVideoHeight
                + ", localVideoFps=" + localVideoFps
                + ", localVideoBitrate=" + localVideoBitrate
                + ", localVideoFrontCamera=" + localVideoFrontCamera
                + ", lowFpsThresholdCount=" + lowFpsThresholdCount
                + ", lowFpsThresholdDuration=" + lowFpsThresholdDuration
                + '}';
    }

    /**
     * A mutable, chainable builder with no validation. build() may be called more than once, and
     * each call returns a separate snapshot of the fields as they stand at that moment.
     */
    public static class Builder {
        /**
         * 本地连接超时，单位为毫秒，默认15000
         */
        private long connectTimeout = 15000;

        /**
         * 无操作超时时间阈值，单位为毫秒，默认5分钟
         */
        private long idleThreshold = 300000;

        /**
         * 是否启用音频
         */
        private boolean enableAudioTrack;

        /**
         * 音频PCM回调
         */
        private AudioSampleCallback mAudioSampleCallback;

        /**
         * 视频帧回调
         */
        private VideoFrameBufferCallback mVideoFrameBufferCallback;

        /**
         * 低帧预警 - 帧率
         */
        private int lowFpsThresholdCount = -1;

        /**
         * 低帧预警 - 采样时长
         */
        private int lowFpsThresholdDuration = -1;

        /**
         * 是否启用本地视频,enable为true时需要配置视频相关参数
         */
        private boolean enableVideoTrack;

        /**
         * 本地视频宽
         */
        private int localVideoWidth;

        /**
         * 本地视频高
         */
        private int localVideoHeight;

        /**
         * 本地视频帧率
         */
        private int localVideoFps;

        /**
         * 本地视频码率
         */
        private int localVideoBitrate;

        /**
         * 是否使用前置摄像头
         */
        private boolean localVideoFrontCamera;

        /**
         * Stored as given, so zero or negative values pass through unchanged.
         */
        public Builder connectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder idleThreshold(long idleThreshold) {
            this.idleThreshold = idleThreshold;
            return this;
        }

        public Builder enableAudioTrack(boolean enableAudioTrack) {
            this.enableAudioTrack = enableAudioTrack;
            return this;
        }

        /**
         * Passing null clears any callback set earlier.
         */
        public Builder setVideoFrameCallback(VideoFrameBufferCallback videoFrameBufferCallback) {
            this.mVideoFrameBufferCallback = videoFrameBufferCallback;
            return this;
        }

        public Builder setAudioSampleCallback(AudioSampleCallback audioSampleCallback) {
            this.mAudioSampleCallback = audioSampleCallback;
            return this;
        }

        /**
         * 设置低帧预警
         * @param lowFpsThresholdCount 帧率
         * @param lowFpsThresholdDuration 采样时长
         */
        public Builder lowFpsThreshold(int lowFpsThresholdCount, int lowFpsThresholdDuration) {
            // Both values are overwritten together, so the pair can't be half-set; any value,
            // including -1, is accepted as is.
            this.lowFpsThresholdCount = lowFpsThresholdCount;
            this.lowFpsThresholdDuration = lowFpsThresholdDuration;
            return this;
        }

        /**
         * 配置本地摄像头信息
         *
         * @param enableVideoTrack      是否启用本地视频
         * @param localVideoWidth       期望本地视频宽
         * @param localVideoHeight      期望本地视频高
         * @param localVideoFps         期望本地视频帧率
         * @param localVideoBitrate     期望本地视频码率
         * @param localVideoFrontCamera 是否使用前置摄像头
         */
        public Builder enableLocalVideo(boolean enableVideoTrack, int localVideoWidth, int localVideoHeight,
                                        int localVideoFps, int localVideoBitrate, boolean localVideoFrontCamera) {
            // All six values are overwritten together. Calling this with enableVideoTrack false
            // still replaces the size, fps, bitrate and camera values with the ones passed.
            this.enableVideoTrack = enableVideoTrack;
            this.localVideoWidth = localVideoWidth;
            this.localVideoHeight = localVideoHeight;
            this.localVideoFps = localVideoFps;
            this.localVideoBitrate = localVideoBitrate;
            this.localVideoFrontCamera = localVideoFrontCamera;
            return this;
        }

        public TcrSessionConfig build() {
            // Values set after this call go only into later builds.
            return new TcrSessionConfig(this);
        }
    }
}
