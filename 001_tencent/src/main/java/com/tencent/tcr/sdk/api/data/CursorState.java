/*
 * Wraps one flag for whether the cursor is shown; toString prints that flag inside CursorState
 * braces.
 */
package com.tencent.tcr.sdk.api.data;

public class CursorState {
    public boolean cursorShowState;

    public CursorState(boolean cursorShowState) {
        this.cursorShowState = cursorShowState;
    }

    @Override
    public String toString() {
        return "CursorState{" +
                "cursorShowStatus=" + cursorShowState +
                '}';
    }
}
