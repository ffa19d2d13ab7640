/*
 * Collects every log call in memory as one string per call, so a test can install it as the app's
 * ILogger and then compare what the code under test logged.
 */
package com.tencent.tcr;

import com.tencent.tcr.sdk.api.ILogger;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's logger that keeps each line as "level tag message".
 */
public class RecordingLogger implements ILogger {
    /**
     * Public and mutable so tests read or clear it directly; entries keep call order, and a null
     * tag or message is written as "null".
     */
    public final List<String> lines = new ArrayList<>();

    @Override
    public void v(String tag, String msg) {
        lines.add("v " + tag + " " + msg);
    }

    @Override
    public void d(String tag, String msg) {
        lines.add("d " + tag + " " + msg);
    }

    @Override
    public void i(String tag, String msg) {
        lines.add("i " + tag + " " + msg);
    }

    @Override
    public void w(String tag, String msg) {
        lines.add("w " + tag + " " + msg);
    }

    @Override
    public void e(String tag, String msg) {
        lines.add("e " + tag + " " + msg);
    }
}
