/*
 * Receives remote audio: the stream format, then slices of frame bytes given by offset and length.
 */
package com.tencent.tcr.sdk.api;

public interface AudioSink {
    void onAudioFormat(int bitrate, int channels, int samplesPerChannel);
    void onAudioData(byte[] frameBytes, int offset, int length);
}
