package com.tencent.tcrsdk.api;

import com.tencent.tcrsdk.api.config.GamePadKey;

/**
 * <p>模拟手柄的方法。
 */
public interface IGamePad {

    /**
     * <p>初始化手柄，用于映射到PC虚拟手柄。
     * <p>当需要用到模拟手柄的时候，务必需要调用该函数进行手柄初始化工作，在游戏结束时调用{@link #disconnect()}。
     */
    void connect();

    /**
     * 重置手柄。
     */
    void disconnect();

    /**
     * <p>模拟手柄按钮。
     * <p>按键取值范围参考enum {@link GamePadKey}。
     *
     * @param key enum GamePadKey.
     * @param isPressed true-按钮按下。
     *                  false-按钮释放。
     */
    void onKey(int key, boolean isPressed);

    /**
     * <p>模拟方向（摇杆）。
     *
     * @param key enum GamePadKey
     * @param axisX [-32768, 32767]
     * @param axisY [-32768, 32767] (lt:0, rt:0)
     */
    void onAxis(GamePadKey key, int axisX, int axisY);

    /**
     * <p>模拟扳机键。
     */
    void onTrigger(GamePadKey key, int trigger, boolean isPressed);
}
