/*
 * Turns click-down and click-up callbacks from the PC touch handler into press and release of one
 * mouse key on the current session's mouse. The key is LEFT until set. When there is no current
 * session, the event is only logged.
 */
package com.tencent.tcr.sdk.api;

import com.tencent.component.utils.LogUtils;

public class DefaultClickListener implements PcTouchHandler.OnClickListener {
    private static final String TAG = "DefaultClickListener";

    private Mouse.KeyType mMouseKey = Mouse.KeyType.LEFT;

    private void mouseClick(boolean status) {
        TcrSession session = TcrSdk.getInstance().getCurrentSession();
        if (null == session) {
            LogUtils.w(TAG, "send() session=null");
            return;
        }
        session.getMouse().onMouseKey(mMouseKey, status);
    }

    @Override
    public void onClickDown() {
        mouseClick(true);
    }

    @Override
    public void onClickUp() {
        mouseClick(false);
    }

    public void setMouseKey(Mouse.KeyType key) {
        mMouseKey = key;
    }
}
