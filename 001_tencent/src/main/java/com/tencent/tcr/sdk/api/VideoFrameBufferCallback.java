/*
 * Receives encoded video frames with their timestamps, plus the decoder's mime type and the frame
 * size.
 */
package com.tencent.tcr.sdk.api;

import java.nio.ByteBuffer;

public interface VideoFrameBufferCallback {






    void onVideoBufferCallback(ByteBuffer frame, int length, int saveLength, long frameTimestamp);

    /**
     * mime: video/hevc video/avc
     **/
    void onMediaCodecFormat(String mime, int width, int height);
}
