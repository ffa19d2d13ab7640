package com.tencent.tcr.sdk.hide.utils;

public class NumberUtil {
    /**
     * 判定两个float数值相等
     *
     * @param left  判定数值a
     * @param right 判定数值b
     * @return true表示相等
     */
    public static boolean isEqual(float left, float right) {
        // Absolute tolerance of 0.0001, not a relative one: 1.00005f and 1.0f count as equal,
        // while large values differing by float rounding may not.
        return Math.abs(left - right) < 0.0001;
    }

    /**
     * 判定float的数值为0
     *
     * @param value 判定数值
     * @return true表示为0
     */
    public static boolean isZero(float value) {
        // Values with magnitude under 0.0001, such as 0.00005f, count as zero.
        return Math.abs(value) < 0.0001;
    }

    /**
     * 判定float的数值不为0
     *
     * @param value 判定数值
     * @return true表示不为0
     */
    public static boolean isNotZero(float value) {
        return !isZero(value);
    }

    /**
     * 判定两个float数值不相等
     *
     * @param left  判定数值a
     * @param right 判定数值b
     * @return true表示不相等
     */
    public static boolean isNoEqual(float left, float right) {
        return !isEqual(left, right);
    }
}
