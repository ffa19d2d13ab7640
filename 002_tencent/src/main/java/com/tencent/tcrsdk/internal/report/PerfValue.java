/*
 * Mutable snapshot of streaming statistics. Every field is public and filled by other code, with
 * no checks or derived values here. Numbers default to 0, cpu and gpu to an empty string, and the
 * remaining strings and the track map to null until assigned. toString renders the snapshot for
 * logging.
 */
package com.tencent.tcrsdk.internal.report;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class PerfValue {
    /**
     * Per-track audio counters keyed by a Long; each value prints through TrackData.toString when
     * this object is printed.
     */
    public HashMap<Long, TrackData> audioTracksData;
    public long firstFrameRenderDelay;
    public long firstAudioPacketReceived;
    public long firstVideoPacketReceived;
    public long loadCostTime;
    /**
     * Start empty rather than null, so toString prints '' for them even when they are never set.
     */
    public String cpu = "";
    public String gpu = "";
    public long ackCost;
    public long hbCost;
    /**
     * frameRate is a double while fps is a whole-number long; both are kept and printed
     * separately.
     */
    public double frameRate;
    public long fps;
    public long bitrate;
    public long videoBitrate;
    public long framesDecoded;
    public long framesDropped;
    public long framesReceived;
    /**
     * Lost-packet counts for video and audio are int, while the matching received counts are long.
     */
    public int videoPacketsLost;
    public long videoPacketsReceived;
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
    public int audioPacketsLossPercentage;
    public long audioBitrate;
    public double averageFrameRate;
    public long averageBitRate;
    public long averageRtt;
    public long bytesReceived;
    public long playTime;
    public long freezeCount;
    /**
     * Freeze durations are doubles, while freezeCount is a long count.
     */
    public double totalFreezesDuration;
    public double freezeDuringLast10s;
    public long timestamp;
    /**
     * The goog-prefixed values are stored as the strings received, not parsed; a consumer that
     * needs numbers must convert them and handle null.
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
    public String stunPingRequest;
    public String stunPingResponse;

    @NonNull
    @Override
    public String toString() {
        // Labels follow the field names except videoPacketsLost and videoPacketsReceived, printed
        // as packetsLost and packetsRecved; hbCost, gateRtt, baiduRtt and signalStrength do not
        // appear in the output.
        return "PerfValue{" + "audioTracksData=" + audioTracksData + ", firstFrameRenderDelay=" + firstFrameRenderDelay + ", firstAudioPacketReceived=" + firstAudioPacketReceived + ", firstVideoPacketReceived=" + firstVideoPacketReceived + ", loadCostTime=" + loadCostTime + ", cpu='" + cpu + '\'' + ", gpu='" + gpu + '\'' + ", ackCost=" + ackCost + ", frameRate=" + frameRate + ", fps=" + fps + ", bitrate=" + bitrate + ", videoBitrate=" + videoBitrate + ", framesDecoded=" + framesDecoded + ", framesDropped=" + framesDropped + ", framesReceived=" + framesReceived + ", packetsLost=" + videoPacketsLost + ", packetsRecved=" + videoPacketsReceived + ", frameWidth=" + frameWidth + ", frameHeight=" + frameHeight + ", rtt=" + rtt + ", nackCount=" + nackCount + ", audioPacketsLost=" + audioPacketsLost + ", audioPacketsReceived=" + audioPacketsReceived + ", audioPacketsSent=" + audioPacketsSent + ", audioBytesSent=" + audioBytesSent + ", audioPacketsLossPercentage=" + audioPacketsLossPercentage + ", audioBitrate=" + audioBitrate + ", averageFrameRate=" + averageFrameRate + ", averageBitRate=" + averageBitRate + ", averageRtt=" + averageRtt + ", bytesReceived=" + bytesReceived + ", playTime=" + playTime + ", freezeCount=" + freezeCount + ", totalFreezesDuration=" + totalFreezesDuration + ", freezeDuringLast10s=" + freezeDuringLast10s + ", timestamp=" + timestamp + ", googTargetDelayMs='" + googTargetDelayMs + '\'' + ", googCurrentDelayMs='" + googCurrentDelayMs + '\'' + ", googJitterBufferMs='" + googJitterBufferMs + '\'' + ", codecImplementationName='" + codecImplementationName + '\'' + ", googDecodeMs='" + googDecodeMs + '\'' + ", googFirstFrameReceivedToDecodedMs='" + googFirstFrameReceivedToDecodedMs + '\'' + ", googMaxDecodeMs='" + googMaxDecodeMs + '\'' + ", googRenderDelayMs='" + googRenderDelayMs + '\'' + ", googMinPlayoutDelayMs='" + googMinPlayoutDelayMs + '\'' + ", googInterframeDelayMax='" + googInterframeDelayMax + '\'' + ", googFrameRateOutput='" + googFrameRateOutput + '\'' + ", googFrameRateReceived='" + googFrameRateReceived + '\'' + ", googFrameRateDecoded='" + googFrameRateDecoded + '\'' + ", stunPingRequest='" + stunPingRequest + '\'' + ", stunPingResponse='" + stunPingResponse + '\'' + '}';
    }
}
