/*
 * Session settings built through the nested Builder: builder() returns a fresh Builder, each
 * setter returns it for chaining, and build copies every field into a new config. The class offers
 * only getters, so a built config's values stay as they were at build time.
 */
package com.tencent.tcrsdk.api.config;

public class TcrSessionConfig {

    private final long connectTimeout;
    private final long idleThreshold;
    private final boolean enableAudioTrack;
    private final boolean enableLocalVideo;
    private final int localVideoWidth;
    private final int localVideoHeight;
    private final int localVideoFps;
    private final boolean localVideoFrontCamera;

    /**
     * These -1 initializers are always overwritten by the constructor, which copies the builder's
     * values, also -1 by default.
     */
    private int lowFpsThresholdCount = -1;
    private int lowFpsThresholdDuration = -1;

    /**
     * Private, so configs come only from Builder.build.
     */
    private TcrSessionConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        idleThreshold = builder.idleThreshold;
        enableAudioTrack = builder.enableAudioTrack;
        lowFpsThresholdCount = builder.lowFpsThresholdCount;
        lowFpsThresholdDuration = builder.lowFpsThresholdDuration;
        enableLocalVideo = builder.enableLocalVideo;
        localVideoWidth = builder.localVideoWidth;
        localVideoHeight = builder.localVideoHeight;
        localVideoFps = builder.localVideoFps;
        localVideoFrontCamera = builder.localVideoFrontCamera;
    }

    public static Builder builder() {
        return new Builder();
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getIdleThreshold() {
        return idleThreshold;
    }

    public boolean isEnableAudioTrack() {
        return enableAudioTrack;
    }

    public int getLowFpsThresholdCount() {
        return lowFpsThresholdCount;
    }

    public int getLowFpsThresholdDuration() {
        return lowFpsThresholdDuration;
    }

    public boolean isEnableLocalVideo() {
        return enableLocalVideo;
    }

    public int getLocalVideoWidth() {
        return localVideoWidth;
    }

    public int getLocalVideoHeight() {
        return localVideoHeight;
    }

    public int getLocalVideoFps() {
        return localVideoFps;
    }

    public boolean isLocalVideoFrontCamera() {
        return localVideoFrontCamera;
    }

    public static class Builder {

        /**
         * A builder whose setters are never called yields these values, e.g.
         * builder().build().getConnectTimeout() returns 15000.
         */
        private long connectTimeout = 15000;
        private long idleThreshold = 300000;
        private boolean enableAudioTrack = true;

        /**
         * Both stay -1 unless lowFpsThreshold is called, which sets them as a pair.
         */
        private int lowFpsThresholdCount = -1;
        private int lowFpsThresholdDuration = -1;

        /**
         * Local video is off with zero size and frame rate by default; enableLocalVideo replaces
         * all five values at once, even when passed false.
         */
        private boolean enableLocalVideo = false;
        private int localVideoWidth = 0;
        private int localVideoHeight = 0;
        private int localVideoFps = 0;
        private boolean localVideoFrontCamera = false;

        public Builder() {
        }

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
         * No range check is made on either value.
         */
        public Builder lowFpsThreshold(int lowFpsThresholdCount, int lowFpsThresholdDuration) {
            this.lowFpsThresholdCount = lowFpsThresholdCount;
            this.lowFpsThresholdDuration = lowFpsThresholdDuration;
            return this;
        }

        public Builder enableLocalVideo(boolean enableLocalVideo,
            int localVideoWidth, int localVideoHeight, int localVideoFps, boolean localVideoFrontCamera) {
            this.enableLocalVideo = enableLocalVideo;
            this.localVideoWidth = localVideoWidth;
            this.localVideoHeight = localVideoHeight;
            this.localVideoFps = localVideoFps;
            this.localVideoFrontCamera = localVideoFrontCamera;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values; since all fields are
         * primitives, later builder changes don't reach configs already built.
         */
        public TcrSessionConfig build() {
            return new TcrSessionConfig(this);
        }
    }
}
