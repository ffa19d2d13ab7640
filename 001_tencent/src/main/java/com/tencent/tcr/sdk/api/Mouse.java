package com.tencent.tcr.sdk.api;

import androidx.annotation.NonNull;

/**
 * onMouseDeltaMove moves the cursor relative to where it is, and onMouseMoveTo moves it to
 * absolute screen coordinates.
 */
public interface Mouse {
    /**
     * 设置鼠标光标样式
     */
    void setMouseCursorStyle(@NonNull CursorStyle style);

    /**
     * 处理鼠标按键事件
     *
     * @param type 鼠标按键类型
     * @param down true按下, false抬起
     */
    void onMouseKey(KeyType type, boolean down);

    /**
     * 处理鼠标滚轮事件
     *
     * @param delta 滚动距离，有正负之分，负数为背离用户，正数为靠近用户
     */
    void onMouseScroll(float delta);

    /**
     * 移动光标
     *
     * @param xDelta 鼠标水平移动距离。正数为向右, 负数为向左, 0无移动
     * @param yDelta 鼠标竖直移动距离。正数为向下, 负数为向上, 0无移动
     */
    void onMouseDeltaMove(int xDelta, int yDelta);

    /**
     * 移动光标
     *
     * @param x 屏幕高度[0-x], 高为0, 靠近0, 向下移动。
     * @param y 屏幕宽度[0-y], 宽为0, 靠近0, 向右移动。
     */
    void onMouseMoveTo(int x, int y);

    /**
     * 鼠标光标样式
     */
    enum CursorStyle {
        /**
         * 正常大小
         */
        NORMAL {

            // toString returns the style name, not the constant name: NORMAL prints as standard.
            // Code using name() gets NORMAL instead.
            @NonNull
            @Override
            public String toString() {
                return "standard";
            }
        },
        /**
         * 1.5倍大小
         */
        HUGE {
            // HUGE prints as default_huge.
            @NonNull
            @Override
            public String toString() {
                return "default_huge";
            }
        }
    }


    /**
     * 鼠标按键类型
     */
    enum KeyType {
        /**
         * 鼠标左键
         */
        LEFT {
            // Each button overrides toString, so LEFT prints as mouseleft, while name() still
            // returns LEFT.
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
         * 鼠标滑轮
         */
        MIDDLE {
            @NonNull
            @Override
            public String toString() {
                return "mousemiddle";
            }
        },
        /**
         * 鼠标侧键2（前进）
         */
        FORWARD {
            @NonNull
            @Override
            public String toString() {
                return "mouseforward";
            }
        },
        /**
         * 鼠标侧键1（后退）
         */
        BACKWARD {
            @NonNull
            @Override
            public String toString() {
                return "mousebackward";
            }
        },
    }
}
