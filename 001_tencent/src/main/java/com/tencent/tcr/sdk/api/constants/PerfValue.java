/*
 * Groups one set of playback, stream and network statistics into a mutable object with public
 * fields and no setters, so holders write and read the fields directly. On a new instance cpu and
 * gpu are empty strings, every other String field and audioTracksData are null, and numbers are
 * zero. Frame rates and freeze durations are doubles, packet-loss counts are ints, and the
 * goog-prefixed metrics and STUN ping fields are kept as strings. toString turns most of the
 * fields into one line for logging.
 */
package com.tencent.tcr.sdk.api.constants;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * 性能数据
 */
public class PerfValue {
    /**
     * These two start non-null, so toString prints empty quotes for them rather than null.
     */
    public String cpu = "";
    public String gpu = "";
    public long ackCost;
    public long hbCost;
    public double frameRate;
    public long fps;
    public long bitrate;
    public long videoBitrate;
    public long framesDecoded;
    public long framesDropped;
    public long framesReceived;
    /**
     * Held as an int, while videoPacketsReceived is a long; toString prints this one under the
     * label packetsLost.
     */
    public int videoPacketsLost;
    public long videoPacketsReceived;
    public long videoPacketsSent;
    public long videoBytesSent;
    public long videoSendBitrate;
    public long frameWidth;
    public long frameHeight;
    public long rtt;
    public long gateRtt;
    public long baiduRtt;
    public long signalStrength;
    public long nackCount;
    public int audioPacketsLost;
    public long audioPacketsReceived;
    public long audioPacketsSent;
    public long audioBytesSent;
    /**
     * Held as an int. Nothing in this class computes it from the audio lost and received counts.
     */
    public int audioPacketsLossPercentage;
    public long audioBitrate;
    public long audioSendBitrate;
    public double averageFrameRate;
    public long averageBitRate;
    public long averageRtt;
    public long bytesReceived;
    public long playTime;
    public long freezeCount;
    public double totalFreezesDuration;
    public double freezeDuringLast10s;
    public long timestamp;
    /**
     * These String metrics stay null until assigned, and toString then prints them as 'null'
     * inside quotes.
     */
    public String googTargetDelayMs;
    public String googCurrentDelayMs;
    public String googJitterBufferMs;
    public String codecImplementationName;
    public String googDecodeMs;
    public String googFirstFrameReceivedToDecodedMs;
    public String googMaxDecodeMs;
    public String googRenderDelayMs;
    public String googMinPlayoutDelayMs;
    public String googInterframeDelayMax;
    public String googFrameRateOutput;
    public String googFrameRateReceived;
    public String googFrameRateDecoded;
    public long firstFrameRenderDelay;
    public long firstAudioPacketReceived;
    public long firstVideoPacketReceived;
    public String stunPingRequest;
    public String stunPingResponse;
    public long loadCostTime;
    /**
     * Maps a Long key to one TrackData per audio track. It stays null until a holder assigns a
     * map, and toString prints it through HashMap and TrackData.toString.
     */
    public HashMap<Long, TrackData> audioTracksData;

    @NonNull
    @Override
    public String toString() {
        // Not every field is printed; hbCost, videoSendBitrate, audioSendBitrate, gateRtt and
        // signalStrength do not appear. videoPacketsReceived is printed as packetsRecved. String
        // fields are wrapped in single quotes, numbers are not.
        return "PerfValue{" +
                "audioTracksData=" + audioTracksData +
                ", firstFrameRenderDelay=" + firstFrameRenderDelay +
                ", firstAudioPacketReceived=" + firstAudioPacketReceived +
                ", firstVideoPacketReceived=" + firstVideoPacketReceived +
                ", loadCostTime=" + loadCostTime +
                ", cpu='" + cpu + '\'' +
                ", gpu='" + gpu + '\'' +
                ", ackCost=" + ackCost +
                ", frameRate=" + frameRate +
                ", fps=" + fps +
                ", bitrate=" + bitrate +
                ", videoBitrate=" + videoBitrate +
                ", videoPacketsSent=" + videoPacketsSent +
                ", videoBytesSent=" + videoBytesSent +
                ", framesDecoded=" + framesDecoded +
                ", framesDropped=" + framesDropped +
                ", framesReceived=" + framesReceived +
                ", packetsLost=" + videoPacketsLost +
                ", packetsRecved=" + videoPacketsReceived +
                ", frameWidth=" + frameWidth +
                ", frameHeight=" + frameHeight +
                ", rtt=" + rtt +
                ", nackCount=" + nackCount +
                ", audioPacketsLost=" + audioPacketsLost +
                ", audioPacketsReceived=" + audioPacketsReceived +
                ", audioPacketsSent=" + audioPacketsSent +
                ", audioBytesSent=" + audioBytesSent +
                ", audioPacketsLossPercentage=" + audioPacketsLossPercentage +
                ", audioBitrate=" + audioBitrate +
                ", averageFrameRate=" + averageFrameRate +
                ", averageBitRate=" + averageBitRate +
                ", averageRtt=" + averageRtt +
                ", bytesReceived=" + bytesReceived +
                ", playTime=" + playTime +
                ", freezeCount=" + freezeCount +
                ", totalFreezesDuration=" + totalFreezesDuration +
                ", freezeDuringLast10s=" + freezeDuringLast10s +
                ", timestamp=" + timestamp +
                ", googTargetDelayMs='" + googTargetDelayMs + '\'' +
                ", googCurrentDelayMs='" + googCurrentDelayMs + '\'' +
                ", googJitterBufferMs='" + googJitterBufferMs + '\'' +
                ", codecImplementationName='" + codecImplementationName + '\'' +
                ", googDecodeMs='" + googDecodeMs + '\'' +
                ", googFirstFrameReceivedToDecodedMs='" + googFirstFrameReceivedToDecodedMs + '\'' +
                ", googMaxDecodeMs='" + googMaxDecodeMs + '\'' +
                ", googRenderDelayMs='" + googRenderDelayMs + '\'' +
                ", googMinPlayoutDelayMs='" + googMinPlayoutDelayMs + '\'' +
                ", googInterframeDelayMax='" + googInterframeDelayMax + '\'' +
                ", googFrameRateOutput='" + googFrameRateOutput + '\'' +
                ", googFrameRateReceived='" + googFrameRateReceived + '\'' +
                ", googFrameRateDecoded='" + googFrameRateDecoded + '\'' +
                ", stunPingRequest='" + stunPingRequest + '\'' +
                ", stunPingResponse='" + stunPingResponse + '\'' +
                '}';
    }
}
