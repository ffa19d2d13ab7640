/*
 * Turns click callbacks from PcTouchListener into mouse button presses and releases on the
 * session, using the button chosen by setMouseKey(), which starts as LEFT.
 */
package com.tencent.tcr.sdk.api.view;

import androidx.annotation.NonNull;

import com.tencent.tcr.sdk.api.Mouse;
import com.tencent.tcr.sdk.api.TcrSession;

public class PcClickListener implements PcTouchListener.OnClickListener {
    private static final String TAG = "PcClickListener";
    @NonNull
    private final TcrSession mTcrSession;
    private Mouse.KeyType mMouseKeyType = Mouse.KeyType.LEFT;

    public PcClickListener(@NonNull TcrSession tcrSession) {
        mTcrSession = tcrSession;
    }

    private void mouseClick(boolean down) {
        // The button is read on each call, so changing it between down and up releases a different
        // button than the one pressed.
        mTcrSession.getMouse().onMouseKey(mMouseKeyType, down);
    }

    @Override
    public void onClickDown() {
        mouseClick(true);
    }

    @Override
    public void onClickUp() {
        mouseClick(false);
    }

    public void setMouseKey(Mouse.KeyType keyType) {
        mMouseKeyType = keyType;
    }
}
