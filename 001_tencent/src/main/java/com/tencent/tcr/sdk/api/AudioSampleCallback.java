/*
 * Callback interface that receives audio sample bytes and their sample rate, channel count and
 * sample size.
 */
package com.tencent.tcr.sdk.api;

public interface AudioSampleCallback {
    void onAudioData(byte[] data, int offset, int length);
    void onAudioFormat(int sampleRate, int channels, int bitsPerSample);
}
