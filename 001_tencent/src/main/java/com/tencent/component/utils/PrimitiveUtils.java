/*
 * Converts strings to primitive values, returning the caller's default instead of throwing when
 * the text is null, empty or malformed. Each parser first rejects null or empty input through
 * TextUtils.isEmpty and only then calls the standard JDK parser.
 */
package com.tencent.component.utils;

import android.text.TextUtils;

/**
 * 基本类型帮助类。
 *
 */
public final class PrimitiveUtils {

    private PrimitiveUtils() {
    }

    public static boolean parseBool(String string, boolean defaultValue) {
        if (!TextUtils.isEmpty(string)) {
            // Only "true", in any letter case, gives true; any other non-empty text gives false,
            // not the default, so parseBool("yes", true) returns false.
            return Boolean.parseBoolean(string);
        }
        return defaultValue;
    }

    public static int parseInt(String string, int defaultValue) {
        if (!TextUtils.isEmpty(string)) {
            try {
                // Malformed or out-of-range text throws NumberFormatException, which is swallowed;
                // parseInt("3000000000", 7) exceeds the int range and returns 7.
                return Integer.parseInt(string);
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    public static long parseLong(String string, long defaultValue) {
        if (!TextUtils.isEmpty(string)) {
            try {
                // Same fallback as parseInt: parseLong("12a", 5L) returns 5L.
                return Long.parseLong(string);
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    public static float parseFloat(String string, float defaultValue) {
        if (!TextUtils.isEmpty(string)) {
            try {
                return Float.parseFloat(string);
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    public static double parseDouble(String string, double defaultValue) {
        if (!TextUtils.isEmpty(string)) {
            try {
                return Double.parseDouble(string);
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }
}
