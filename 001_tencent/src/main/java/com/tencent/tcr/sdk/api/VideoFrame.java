package com.tencent.tcr.sdk.api;

/**
 * One decoded video frame, handed by the session to its {@link VideoSink}.
 */
public class VideoFrame {
}
