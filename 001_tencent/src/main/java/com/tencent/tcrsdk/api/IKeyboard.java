package com.tencent.tcrsdk.api;

/**
 * 通过使用该方法可以模拟用户开启本地键盘或通过蓝牙等设备外接的键盘
 * <p>
 * 支持模拟键盘的组合键操作
 */
public interface IKeyboard {

    /**
     * <p>模拟键盘的操作。
     *
     * @param key      键值
     * @param down     true-按下。
     *                 false-释放。
     */
    void onKey(int key, boolean down);

    /**
     * 查询大写锁定键的状态
     *
     * @param callback 返回结果。
     */
    void checkCapsLock(AsyncCallback<String> callback);

    /**
     * <p>重置大小写键。
     * <p>该方法用于修正连接时，本地大小写键状态与云端大小写键状态不匹配的问题。
     *
     */
    void resetCapsLock();

    /**
     * 释放
     */
    void reset();

}
