/*
 * Compares floats with a fixed absolute tolerance of 0.0001 instead of ==; for example
 * isEqual(0.1f, 0.10005f) is true because the gap is about 0.00005, while isZero(-0.0002f) is
 * false.
 */
package com.tencent.tcrsdk.internal.util;

public class NumberUtil {
    private static final double PRECISION = 0.0001;

    public static boolean isEqual(float num1, float num2) {
        return Math.abs(num1 - num2) < PRECISION;
    }

    public static boolean isZero(float num1) {
        return Math.abs(num1) < PRECISION;
    }

    public static boolean isNotZero(float num1) {
        return !isZero(num1);
    }

    public static boolean isNoEqual(float num1, float num2) {
        return !isEqual(num1, num2);
    }
}
