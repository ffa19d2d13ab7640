/*
 * Forwards PcTouchHandler long-press down and up to the current session's mouse as a single mouse
 * key, which is left unless changed with setMouseKey; with no active session the event is logged
 * and dropped.
 */
package com.tencent.tcrsdk.api;

import com.tencent.tcrsdk.TLog;
import com.tencent.tcrsdk.api.config.MouseKey;

/**
 * 设置长按监听器，进行发送。
 * <p>
 * 可以自己实现发送逻辑。
 */
public class DefaultLongClickListener implements PcTouchHandler.OnLongClickListener {
    private static final String TAG = "DefaultClickListener";

    private MouseKey mMouseKey = MouseKey.LEFT;

    @Override
    public void onLongClickDown() {
        mouseClick(true);
    }

    @Override
    public void onLongClickUp() {
        mouseClick(false);
    }

    /**
     * down is true for a press and false for a release; the session is looked up on each call
     * rather than stored.
     */
    private void mouseClick(boolean down) {
        TcrSession session = TcrSdk.getInstance().getInternalSession();
        if (session == null) {
            TLog.w(TAG, "send() session=null");
            return;
        }

        session.getMouse().onKey(mMouseKey, down);
    }

    public void setMouseKey(MouseKey mouseKey) {
        this.mMouseKey = mouseKey;
    }
}
