/*
 * Compares floats using a fixed absolute tolerance of 0.0001.
 */
package com.tencent.tcr.utils;

public class NumberUtil {

    public static boolean isEqual(float n1, float n2) {
        // The tolerance is absolute, not relative: isEqual(1.00005f, 1f) is true, but near 100000f
        // neighbouring floats differ by about 0.008, so only identical values pass.
        return Math.abs(n1 - n2) < 0.0001;
    }

    public static boolean isZero(float n1) {
        return Math.abs(n1) < 0.0001;
    }

    public static boolean isNotZero(float n1) {
        return !isZero(n1);
    }

    public static boolean isNoEqual(float n1, float n2) {
        return !isEqual(n1, n2);
    }


}
