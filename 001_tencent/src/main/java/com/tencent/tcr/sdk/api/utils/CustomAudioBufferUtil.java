/*
 * Computes the byte size of one 10 ms custom capture audio buffer at 2 bytes per sample.
 */
package com.tencent.tcr.sdk.api.utils;

public class CustomAudioBufferUtil {
    private final static int BUFFERS_PER_SECOND = 100;
    private final static int CALLBACK_BUFFER_SIZE_MS = 10;

    /**
     * 获取自定义采集音频存储所需Buffer的大小（每个采样2字节）
     * @param sampleRate 音频采样率
     * @param useStereo 音频自定义采集是否使用立体声
     * @return 音频存储所需Buffer的大小
     */
    public static int getCustomAudioCaptureDataBufferSize(int sampleRate, boolean useStereo) {
        // For example, 48000 Hz stereo gives 480 frames times 4 bytes, which is 1920 bytes;
        // integer division drops any fractional frame.
        int framesPerBuffer = sampleRate / BUFFERS_PER_SECOND;
        int frameSize = (useStereo ? 2 : 1) * 2;
        return framesPerBuffer * frameSize;
    }
}
