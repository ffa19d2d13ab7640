/*
 * Compares floats with an absolute tolerance of 0.0001 instead of exact equality; for example
 * isEqual(1.00005f, 1f) is true and isZero(0.0002f) is false.
 */
package com.tencent.tcrsdk.internal.util;

public class NumberUtil {

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < 0.0001;
    }

    public static boolean isZero(float value) {
        return Math.abs(value) < 0.0001;
    }

    public static boolean isNotZero(float value) {
        return !isZero(value);
    }

    public static boolean isNoEqual(float a, float b) {
        return !isEqual(a, b);
    }
}
