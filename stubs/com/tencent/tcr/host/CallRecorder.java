/*
 * Part of the stand-in plugin sessions: the calls a session received, in order, so that a run can
 * read what reached the game.
 */
package com.tencent.tcr.host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CallRecorder {

    private final List<String> mCalls = new CopyOnWriteArrayList<>();

    /**
     * @return every call received, in order, e.g. "mouse.key LEFT true"
     */
    public List<String> calls() {
        return new ArrayList<>(mCalls);
    }

    /**
     * @return the calls whose text starts with the prefix, e.g. "mouse."
     */
    public List<String> calls(String prefix) {
        List<String> calls = new ArrayList<>();
        for (String call : mCalls) {
            if (call.startsWith(prefix)) {
                calls.add(call);
            }
        }
        return calls;
    }

    public void clearCalls() {
        mCalls.clear();
    }

    protected void record(String call) {
        mCalls.add(call);
    }
}
