/*
 * Audio counters for one track, kept as values in PerfValue.audioTracksData; toString prints all
 * three in braces inside PerfValue's output.
 */
package com.tencent.tcrsdk.internal.report;

import androidx.annotation.NonNull;

public class TrackData {
    public long audioPacketsReceived;
    public long audioBytesReceived;
    public long audioPacketsLost;

    @NonNull
    @Override
    public String toString() {
        return "{" + "audioPacketsReceived=" + audioPacketsReceived + ", audioBytesReceived=" + audioBytesReceived + ", audioPacketsLost=" + audioPacketsLost + '}';
    }
}
