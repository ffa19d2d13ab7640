package com.tencent.tcr.sdk.api;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.config.MouseKey;

public class DefaultClickListener implements PcTouchHandler.OnClickListener {
    private static final String TAG = "DefaultClickListener";

    private MouseKey mMouseKey = MouseKey.LEFT;

    /**
     * Looks the session up again on every press and release, so clicks follow whichever session is
     * current; with no session the event is dropped and only logged.
     */
    private void mouseClick(boolean status) {
        TcrSession session = TcrSdk.getInstance().getCurrentSession();
        if (null == session) {
            LogUtils.w(TAG, "send() session=null");
            return;
        }
        session.getMouse().onKey(mMouseKey, status);
    }

    @Override
    public void onClickDown() {
        mouseClick(true);
    }

    @Override
    public void onClickUp() {
        mouseClick(false);
    }

    /**
     * The new key takes effect on the next event, so changing it between down and up sends the
     * release for a different key than the press.
     */
    public void setMouseKey(MouseKey key) {
        mMouseKey = key;
    }
}
