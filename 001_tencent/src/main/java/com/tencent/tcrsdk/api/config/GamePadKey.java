/*
 * Gamepad sticks and triggers; toString gives each a short lowercase string while name() still
 * returns the constant name.
 */
package com.tencent.tcrsdk.api.config;

import androidx.annotation.NonNull;

/**
 * 在 TCR Session 中使用游戏手柄控制的按键与 Pad 的对应关系。
 */
public enum GamePadKey {
    /**
     * 摇杆
     */
    LEFT {
        @NonNull
        @Override
        public String toString() {
            return "left";
        }
    },

    RIGHT {
        @NonNull
        @Override
        public String toString() {
            return "right";
        }
    },
    /**
     * 扳机
     */
    L2 {
        @NonNull
        @Override
        public String toString() {
            return "lt";
        }
    },

    /**
     * As with L2, the constant name and the string differ: R2 prints as "rt".
     */
    R2 {
        @NonNull
        @Override
        public String toString() {
            return "rt";
        }
    },
}
