package com.tencent.tcr.sdk.api;

import androidx.annotation.NonNull;

/**
 * Stick and trigger calls take a KeyType; key presses take an int key code.
 */
public interface Gamepad {


    void connectGamepad();


    void disconnectGamepad();

    /**
     * 处理手柄按键事件
     *
     * @param keyCode GamepadKeyCode
     * @param down    true按下, false抬起
     */
    void onGamepadKey(int keyCode, boolean down);

    /**
     * 处理手柄摇杆事件
     *
     * @param type GamepadKeyCode
     * @param x    x坐标[-4096-4096]
     * @param y    y坐标[-4096-4096]
     */
    void onGamepadStick(KeyType type, int x, int y);

    /**
     * 处理手柄扳机事件
     *
     * @param type   GamepadKeyCode
     * @param offset [0-4096]
     * @param down   true按下, false抬起
     */
    void onGamepadTrigger(KeyType type, int offset, boolean down);

    /**
     * 手柄摇杆和扳机类型
     */
    enum KeyType {
        /**
         * toString is overridden, so string concatenation gives these lowercase names, while
         * name() still returns LS, RS, LT or RT.
         */
        LS {
            @NonNull
            @Override
            public String toString() {
                return "axisleft";
            }
        },
        RS {
            @NonNull
            @Override
            public String toString() {
                return "axisright";
            }
        },

        /**
         * LT and RT are the triggers used with onGamepadTrigger; LS and RS are the sticks used
         * with onGamepadStick.
         */
        LT {
            @NonNull
            @Override
            public String toString() {
                return "lt";
            }
        },
        RT {
            @NonNull
            @Override
            public String toString() {
                return "rt";
            }
        },
    }
}
