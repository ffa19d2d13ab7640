/*
 * Reports memory figures at three levels: the device as a whole via ActivityManager, the current
 * VM heap via Runtime, and this process's PSS and dirty pages via Debug. The device's total RAM is
 * fetched once and cached in a shared volatile field, while free memory, the low-memory threshold
 * and the low-memory flag are queried fresh on each call. The dump methods gather every figure,
 * turn each into readable text with the platform Formatter, and write them line by line to a
 * Printer or a string.
 */
package com.tencent.component.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.text.format.Formatter;
import android.util.Printer;
import android.util.StringBuilderPrinter;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 内存相关的辅助方法
 */
public final class MemoryUtils {

    private static final String TAG = "MemoryUtils";

    /**
     * Cached total device RAM in bytes; null until first computed, and volatile so the unlocked
     * read in getSystemMaxMemory sees a fully published value.
     */
    private static volatile Long sSystemMaxMemory;

    private MemoryUtils() {
    }

    /**
     * 获取系统已用内存（最大内存减去空闲内存）
     *
     * @param context
     */
    public static long getSystemTotalMemory(Context context) {
        // Returns total RAM minus currently available RAM, that is, memory in use. Example: 3 GB
        // total and 1 GB available gives 2 GB.
        return getSystemMaxMemory(context) - getSystemFreeMemory(context);
    }

    /**
     * 获取系统空闲内存
     *
     * @param context
     */
    public static long getSystemFreeMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info.availMem;
    }

    /**
     * 获取系统最大可用内存
     *
     * @param context
     */
    public static long getSystemMaxMemory(Context context) {
        // Fast path without locking once the value is cached; the second check inside the lock
        // stops two threads that both saw null from computing it twice.
        if (sSystemMaxMemory != null) {
            return sSystemMaxMemory;
        }
        synchronized (MemoryUtils.class) {
            if (sSystemMaxMemory != null) {
                return sSystemMaxMemory;
            }
            // Whatever obtainSystemMaxMemory returns is cached for the life of the process,
            // including 0 if the /proc read did not succeed.
            sSystemMaxMemory = obtainSystemMaxMemory(context);
            return sSystemMaxMemory;
        }
    }

    /**
     * 获取系统总内存
     *
     * @param context
     */
    private static long obtainSystemMaxMemory(Context context) {
        // MemoryInfo.totalMem exists only from API 16 (Jelly Bean), so older releases parse the
        // kernel's meminfo file instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            return info.totalMem;
        } else {
            // 4.1 以下使用下面的方式
            BufferedReader reader = null;
            // Stays 0 if the file is empty or any step throws, so callers get 0 rather than an
            // exception.
            long mem = 0L;
            try {
                reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
                String memLine = reader.readLine();
                // The first line looks like "MemTotal:  1024000 kB"; splitting on whitespace puts
                // the number at index 1, and multiplying by 1024L in long arithmetic gives
                // 1,048,576,000 bytes.
                if (memLine != null) {
                    // 第一行为 MemTotal，单位 kB
                    mem = Integer.parseInt(memLine.split("\\s+")[1]) * 1024L;
                }
            } catch (Throwable e) {
                LogUtils.i(TAG, "fail to obtain system total memory", e);
            } finally {
                IOUtils.closeSilently(reader);
            }
            return mem;
        }
    }

    /**
     * 获取系统当前的可用内存的警告值
     *
     * @param context
     */
    public static long getSystemLowMemoryThreshold(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info.threshold;
    }

    /**
     * 判断系统是否是低内存状态
     *
     * @param context
     */
    public static boolean isSystemLowMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info.lowMemory;
    }

    /**
     * 获取当前堆内存的已分配内存大小
     */

    public static long getTotalMemory() {
        // The Runtime figures in these three methods describe this process's VM heap only, not
        // device memory.
        Runtime rt = Runtime.getRuntime();
        return rt.totalMemory();
    }

    /**
     * 获取当前堆内存的空闲内存大小
     */

    public static long getFreeMemory() {
        Runtime rt = Runtime.getRuntime();
        return rt.freeMemory();
    }

    /**
     * 获取当前堆内存的最大可以申请的内存的大小
     */
    public static long getMaxMemory() {
        Runtime rt = Runtime.getRuntime();
        return rt.maxMemory();
    }

    /**
     * 获取当前的内存使用情况
     * @param context
     */
    public static String dumpMemoryStats(Context context) {
        StringBuilder result = new StringBuilder();
        dumpMemoryStats(context, new StringBuilderPrinter(result));
        return result.toString();
    }

    /**
     * 获取当前的内存使用情况
     * @param context
     * @param p
     */
    public static void dumpMemoryStats(Context context, Printer p) {
        // Catching Throwable keeps a dump from ever throwing; lines printed before a failure stay
        // in the output.
        try {
            // 当前内存分配情况
            p.println("totalMemory: " + format(context, Runtime.getRuntime().totalMemory()));
            p.println("freeMemory: " + format(context, Runtime.getRuntime().freeMemory()));
            p.println("maxMemory: " + format(context, Runtime.getRuntime().maxMemory()));

            // 打印进程内存使用情况
            Debug.MemoryInfo debugMemoryInfo = new Debug.MemoryInfo();
            // The Debug.MemoryInfo totals and fields are int values in kB, so they resolve to the
            // int overload of format, which scales them to bytes.
            Debug.getMemoryInfo(debugMemoryInfo);
            p.println("totalPss: " + format(context, debugMemoryInfo.getTotalPss()));
            p.println("totalPrivateDirty: " + format(context, debugMemoryInfo.getTotalPrivateDirty()));
            p.println("totalSharedDirty: " + format(context, debugMemoryInfo.getTotalSharedDirty()));
            p.println("dalvikPss: " + format(context, debugMemoryInfo.dalvikPss));
            p.println("dalvikPrivateDirty: " + format(context, debugMemoryInfo.dalvikPrivateDirty));
            p.println("dalvikSharedDirty: " + format(context, debugMemoryInfo.dalvikSharedDirty));
            p.println("nativePss: " + format(context, debugMemoryInfo.nativePss));
            p.println("nativePrivateDirty: " + format(context, debugMemoryInfo.nativePrivateDirty));
            p.println("nativeSharedDirty: " + format(context, debugMemoryInfo.nativeSharedDirty));
            p.println("otherPss: " + format(context, debugMemoryInfo.otherPss));
            p.println("otherPrivateDirty: " + format(context, debugMemoryInfo.otherPrivateDirty));
            p.println("otherSharedDirty: " + format(context, debugMemoryInfo.otherSharedDirty));
            // Labelled total but holds used memory, from getSystemTotalMemory.
            p.println("systemTotalMemory: " + format(context, getSystemTotalMemory(context)));
            p.println("systemFreeMemory: " + format(context, getSystemFreeMemory(context)));
            p.println("systemLowMemoryThreshold: " + format(context, getSystemLowMemoryThreshold(context)));
            p.println("systemMaxMemory: " + format(context, getSystemMaxMemory(context)));
        } catch (Throwable e) {
            LogUtils.d(TAG, "fail to dump memory stats.", e);
        }
    }

    /**
     * Converts a kB count to bytes in long arithmetic so large values cannot overflow int.
     * Example: 2048 kB becomes 2,097,152 bytes before formatting.
     */
    private static String format(Context context, int sizeInKB) {
        return format(context, (long) sizeInKB * 1024);
    }

    /**
     * Formatter.formatFileSize renders bytes in a locale-aware unit string such as "2.00 MB".
     */
    private static String format(Context context, long sizeInBytes) {
        return Formatter.formatFileSize(context, sizeInBytes);
    }
}
