/*
 * Formats epoch milliseconds as text in the default locale. The default pattern reuses one
 * SimpleDateFormat per thread, since that class isn't thread-safe; a caller-given pattern builds a
 * new formatter on every call.
 */
package com.tencent.component.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * 日期相关工具函数
 * </p>
 * 
 */
public final class DateUtils {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final ThreadLocal<SimpleDateFormat> DEFAULT_DATE_FORMAT;

    static {
        // Each thread lazily gets its own formatter, so concurrent callers never share one
        // instance.
        DEFAULT_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
            @Override
            public SimpleDateFormat initialValue() {
                return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault());
            }
        };
    }

    private DateUtils() {
    }

    public static String getDate() {
        return getDate(System.currentTimeMillis());
    }

    public static String getDate(long time) {
        return DEFAULT_DATE_FORMAT.get().format(new Date(time));
    }

    public static String getDate(String pattern) {
        return getDate(pattern, System.currentTimeMillis());
    }

    public static String getDate(String pattern, long time) {
        // An invalid pattern makes this constructor throw IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(time));
    }
}
