/*
 * Five mouse buttons; each toString returns "mouse" followed by the button's name in lowercase,
 * for example MIDDLE gives "mousemiddle", while name() keeps the uppercase constant name.
 */
package com.tencent.tcrsdk.api.config;

import androidx.annotation.NonNull;

/**
 * 在 TCR Session 中使用 TCR 模式下鼠标按键与 Pad 的对应关系。
 */
public enum MouseKey {
    /**
     * 鼠标左键
     */
    LEFT {
        @NonNull
        @Override
        public String toString() {
            return "mouseleft";
        }
    },
    /**
     * 鼠标右键
     */
    RIGHT {
        @NonNull
        @Override
        public String toString() {
            return "mouseright";
        }
    },
    /**
     * 鼠标中键/滚轮
     */
    MIDDLE {
        @NonNull
        @Override
        public String toString() {
            return "mousemiddle";
        }
    },

    /**
     * 鼠标前进键
     */
    FORWARD {
        // The forward and backward side buttons follow the same prefix pattern.
        @NonNull
        @Override
        public String toString() {
            return "mouseforward";
        }
    },

    /**
     * 鼠标后退键
     */
    BACKWARD {
        @NonNull
        @Override
        public String toString() {
            return "mousebackward";
        }
    },
}
