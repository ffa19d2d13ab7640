/*
 * Receives each decoded video frame through onFrame.
 */
package com.tencent.tcr.sdk.api;

public interface VideoSink {


    void onFrame(VideoFrame videoFrame);
}
