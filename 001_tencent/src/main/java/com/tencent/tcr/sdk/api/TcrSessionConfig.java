/*
 * Holds the settings for a streaming session as an object that cannot be reassigned after it is
 * built. The settings are gathered through a fluent Builder. Each Builder setter records one
 * option and returns the same Builder, so calls can be chained. build() then copies the Builder's
 * current fields into a new TcrSessionConfig. Options that are never set keep the Builder's
 * defaults, which mostly mean "off" or "let the platform choose".
 */
package com.tencent.tcr.sdk.api;

import java.util.ArrayList;
import java.util.Locale;

public class TcrSessionConfig {
    public final long idleThreshold;
    public final int lowFpsThresholdCount;
    public final int lowFpsThresholdDuration;
    /**
     * This is the same list object the caller handed to preferredCodecList, not a copy. It is null
     * when no codec preference was set.
     */
    public final ArrayList<VideoCodecType> preferredCodecList;
    public final TcrSession.Observer observer;
    public final VideoFrameBufferCallback videoFrameBufferCallback;
    public final boolean enableLowLegacyRendering;
    public final boolean enableCustomAudioCapture;
    public final boolean useStereoInput;
    public final int inputSampleRate;
    /**
     * Holds "WIDTHxHEIGHT" with the width rounded up to an even number, or null when
     * remoteDesktopResolution was never called.
     */
    public final String remoteDesktopResolution;

    /**
     * Reads each Builder field once, at build time. Setter calls made on the Builder afterwards do
     * not change a config that was already built.
     */
    private TcrSessionConfig(Builder builder) {
        idleThreshold = builder.idleThreshold;
        lowFpsThresholdCount = builder.lowFpsThresholdCount;
        lowFpsThresholdDuration = builder.lowFpsThresholdDuration;
        videoFrameBufferCallback = builder.videoFrameBufferCallback;
        enableLowLegacyRendering = builder.enableLowLegacyRendering;
        preferredCodecList = builder.preferredCodecList;
        observer = builder.observer;
        enableCustomAudioCapture = builder.enableCustomAudioCapture;
        inputSampleRate = builder.inputSampleRate;
        useStereoInput = builder.useStereoInput;
        remoteDesktopResolution = builder.remoteDesktopResolution;
    }

    /**
     * Returns a new Builder preloaded with the defaults declared in its fields.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        // Lists every field for logging. The observer and frame callback appear through their own
        // toString, and the resolution is shown in quotes, so a null value prints as 'null'.
        return "TcrSessionConfig{" +
                "idleThreshold=" + idleThreshold +
                ", lowFpsThresholdCount=" + lowFpsThresholdCount +
                ", lowFpsThresholdDuration=" + lowFpsThresholdDuration +
                ", preferredCodecList=" + preferredCodecList +
               ", enableCustomAudioCapture=" + enableCustomAudioCapture +
                ", inputSampleRate=" + inputSampleRate +
                ", useStereoInput=" + useStereoInput +
                ", observer=" + observer +
                ", videoFrameBufferCallback=" + videoFrameBufferCallback +
                ", enableLowLegacyRendering=" + enableLowLegacyRendering +
               ", remoteDesktopResolution='" + remoteDesktopResolution + '\'' +
                '}';
    }


    public enum VideoCodecType {

        H265,

        H264,

        VP8,

        VP9
    }


    public static class Builder {
        /**
         * The default is 5 * 60 * 1000 = 300000 ms, which is five minutes.
         */
        private long idleThreshold = 5 * 60 * 1000;
        /**
         * Both low-fps values start at -1. Detection stays off until lowFpsThreshold sets both of
         * them above 0.
         */
        private int lowFpsThresholdCount = -1;
        private int lowFpsThresholdDuration = -1;
        private VideoFrameBufferCallback videoFrameBufferCallback;
        private boolean enableLowLegacyRendering;
        private ArrayList<VideoCodecType> preferredCodecList;
        /**
         * Until enableCustomAudioCapture is called, capture is off, the sample rate is 0 and input
         * is mono.
         */
        private boolean enableCustomAudioCapture;
        private int inputSampleRate;
        private boolean useStereoInput;
        private TcrSession.Observer observer;
        private String remoteDesktopResolution;

        /**
         * 设置Client的空闲事件阈值，默认5分钟。
         *
         * @param idleThreshold 空闲阈值，单位ms，参数为零或负数时，视为不开启静置检测。
         * @return builder
         */
        public Builder idleThreshold(long idleThreshold) {
            this.idleThreshold = idleThreshold;
            return this;
        }

        /**
         * 设置Client的低帧阈值，要求lowFpsThresholdCount和lowFpsThresholdDuration都大于0才能够生效。取近{lowFpsThresholdCount}次统计中，当有{lowFpsThresholdDuration}次的帧率低于阈值帧率时，触发{@link com.tencent.tcr.sdk.api.TcrSession.Event#CLIENT_LOW_FPS}事件。
         * 默认两者都未设置，参数为零或负数时，视为不开启低帧检测。
         *
         * @param lowFpsThresholdCount    低帧阈值，表示统计的总次数。
         * @param lowFpsThresholdDuration 低帧阈值，表示低于阈值帧率的次数。
         * @return builder
         */
        public Builder lowFpsThreshold(int lowFpsThresholdCount, int lowFpsThresholdDuration) {
            this.lowFpsThresholdCount = lowFpsThresholdCount;
            this.lowFpsThresholdDuration = lowFpsThresholdDuration;
            return this;
        }

        /**
         * 注册观察者接口，以通知主动关闭等事件
         *
         * @param observer 观察者
         * @return builder
         */
        public Builder observer(TcrSession.Observer observer) {
            this.observer = observer;
            return this;
        }

        /**
         * 设置视频渲染回调，返回原始的H264/H265数据帧，可用以录制视频文件和网络转发，注意本回调不可阻塞处理
         *
         * @param videoFrameBufferCallback callback
         * @return builder
         */
        public Builder videoFrameCallback(VideoFrameBufferCallback videoFrameBufferCallback) {
            this.videoFrameBufferCallback = videoFrameBufferCallback;
            return this;
        }

        /**
         * 当未通过{@link TcrSession#setVideoSink(VideoSink)}注册VideoSink时，是否开启最底层渲染的兜底，默认关闭。
         * 若未设置为true，则不会申请任何渲染资源和线程，视频数据将被丢弃。
         *
         * @param enableLowLegacyRendering 是否开启兜底渲染
         * @return builder
         */
        public Builder enableLowLegacyRendering(boolean enableLowLegacyRendering) {
            this.enableLowLegacyRendering = enableLowLegacyRendering;
            return this;
        }

        /**
         * 设置会话优先使用的编码格式，默认不设置，由平台自动选择。
         * 若当前端硬件能力无法解码该格式，则回退至h265格式。
         *
         * @param preferredCodec 编码格式
         * @return builder
         * @deprecated 使用{@link #preferredCodecList(ArrayList)}取代
         */
        @Deprecated
        public Builder preferredCodec(VideoCodecType preferredCodec) {
            // Throws away any list set earlier and puts a new one-element list in its place.
            // Whichever of preferredCodec or preferredCodecList is called last decides the
            // preference.
            preferredCodecList = new ArrayList<>();
            preferredCodecList.add(preferredCodec);
            return this;
        }

        /**
         * 设置会话优先使用的编码格式，默认不设置，由平台自动选择。
         * 若当前端硬件能力无法解码preferredCodecList第一项该格式，则回退至第二项（如有），以此类推
         * 若均无法被解码，则回退至h265格式。
         *
         * @param preferredCodecList 编码格式列表
         * @return builder
         */
        public Builder preferredCodecList(ArrayList<VideoCodecType> preferredCodecList) {
            // Stores the caller's list reference as given. Passing null clears any earlier
            // preference.
            this.preferredCodecList = preferredCodecList;
            return this;
        }


        /**
         * Always sets all three values together. Calling it with enable=false still overwrites the
         * sample rate and the stereo flag.
         */
        public Builder enableCustomAudioCapture(boolean enable, int sampleRate, boolean useStereo) {
              enableCustomAudioCapture = enable;
              inputSampleRate = sampleRate;
              useStereoInput = useStereo;
              return this;
        }


        /**
         * Example: width 1281 gives (1282 / 2) * 2 = 1282, while width 1280 gives (1281 / 2) * 2 =
         * 1280 because integer division drops the remainder. The height is used unchanged.
         */
        public Builder remoteDesktopResolution(int width, int height) {
            // 宽度向上取偶数
            width = ((width + 1) / 2) * 2;
            // Locale.ENGLISH keeps the digits ASCII whatever the device's default locale is, so
            // 1281 by 720 becomes "1282x720".
            remoteDesktopResolution = String.format(Locale.ENGLISH, "%dx%d", width, height);

            return this;
        }


        /**
         * Each call returns a new config built from the Builder's current state, so one Builder
         * can produce several configs.
         */
        public TcrSessionConfig build() {
            return new TcrSessionConfig(this);
        }
    }
}
