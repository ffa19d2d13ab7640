/*
 * Holds received, byte and lost counters for one audio track, stored as values in
 * PerfValue.audioTracksData. toString prints only braces, with no class name, so each entry nests
 * inside PerfValue's output.
 */
package com.tencent.tcr.sdk.api.constants;

import androidx.annotation.NonNull;

/**
 * 音轨指标
 */
public class TrackData {
    public long audioPacketsReceived;
    public long audioBytesReceived;
    public long audioPacketsLost;

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "audioPacketsReceived=" + audioPacketsReceived +
                ", audioBytesReceived=" + audioBytesReceived +
                ", audioPacketsLost=" + audioPacketsLost +
                '}';
    }
}
