package com.tencent.tcr.sdk.api;

import androidx.annotation.NonNull;

/**
 * Keyboard input for the session; caps-lock state is checked and reset through calls separate from
 * ordinary key events.
 */
public interface Keyboard {

    /**
     * 处理键盘事件
     *
     * @param keyCode {@link com.tencent.tcr.sdk.KeyCode}或{@link android.view.KeyEvent}中的keycode
     * @param down    true按键按下, false按键抬起
     */
    void onKeyboard(int keyCode, boolean down);

    /**
     * 处理键盘事件
     *
     * @param keyCode    {@link com.tencent.tcr.sdk.KeyCode}或{@link android.view.KeyEvent}中的keycode
     * @param down       true按键按下, false按键抬起
     * @param forceSync  是否强制同步大小写及数字键盘的按键状态
     */
    void onKeyboard(int keyCode, boolean down, boolean forceSync);

    /**
     * 检查键盘大小写状态是否与云端保持一致
     *
     * @param callback 异步回调接口
     */
    void checkKeyboardCapsLock(@NonNull AsyncCallback<String> callback);

    /**
     * 重置键盘大小写状态
     */
    void resetKeyboardCapsLock();

    /**
     * 重置键盘所有按键状态
     */
    void resetKeyboard();
}
