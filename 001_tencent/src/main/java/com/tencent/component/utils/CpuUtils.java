/*
 * Lazily builds one cached list of CPU cores with their maximum frequencies in kHz, reading each
 * core's cpufreq file under sysfs and falling back to parsing /proc/cpuinfo when sysfs yields no
 * cores. Core count, per-core frequency, and the overall maximum and minimum are all derived from
 * that list. The list and both extremes are computed once under the class monitor with
 * double-checked locking and are never refreshed.
 */
package com.tencent.component.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * <p>
 * CPU 相关工具函数
 * </p>
 * 
 */
public final class CpuUtils {

    private static final String TAG = "CpuUtils";

    public static final int UNKNOWN = 0;

    /**
     * Published once by obtainCPU; volatile so the unlocked null check sees a fully built list.
     */
    private static volatile List<CPU> sCPU;

    private static volatile Float sMaxFrequency;

    private static volatile Float sMinFrequency;

    private CpuUtils() {
    }

    public static int getNumCores() {
        // Returns 0 when both sources failed, since the cached list is then empty.
        return obtainCPU().size();
    }

    public static float getFrequency(int n) {
        // n is a position in the list, not the number field; an out-of-range n throws
        // IndexOutOfBoundsException.
        return obtainCPU().get(n).frequency;
    }

    public static float getMaxFrequency() {
        if (sMaxFrequency != null) {
            return sMaxFrequency.floatValue();
        }

        synchronized (CpuUtils.class) {
            if (sMaxFrequency != null) {
                return sMaxFrequency.floatValue();
            }

            // Float.MIN_VALUE is the smallest positive float, not the most negative, so it only
            // survives when every core reads 0 or the list is empty, e.g. cores [0, 0] leave max
            // at MIN_VALUE, then 0.
            float max = Float.MIN_VALUE;
            for (CPU cpu : obtainCPU()) {
                max = Math.max(max, cpu.frequency);
            }

            if (max == Float.MIN_VALUE) {
                max = 0;
            }

            sMaxFrequency = max;

            return max;
        }
    }

    public static float getMinFrequency() {
        if (sMinFrequency != null) {
            return sMinFrequency.floatValue();
        }

        synchronized (CpuUtils.class) {
            if (sMinFrequency != null) {
                return sMinFrequency.floatValue();
            }

            // An empty list leaves MAX_VALUE and becomes 0; a core whose read failed (frequency 0)
            // makes the minimum 0.
            float min = Float.MAX_VALUE;
            for (CPU cpu : obtainCPU()) {
                min = Math.min(min, cpu.frequency);
            }

            if (min == Float.MAX_VALUE) {
                min = 0;
            }

            sMinFrequency = min;

            return min;
        }
    }

    private static List<CPU> obtainCPU() {
        if (sCPU == null) {
            synchronized (CpuUtils.class) {
                if (sCPU == null) {
                    sCPU = dumpCPU();
                    // The fallback runs only when sysfs gave no cores; an empty result is still
                    // cached, so neither source is tried again.
                    if (sCPU.isEmpty()) {
                        sCPU = dumpCPUFromCpuInfo();
                    }
                }
            }
        }

        return sCPU;
    }

    private static List<CPU> dumpCPU() {
        List<CPU> CPUs = new ArrayList<CpuUtils.CPU>();

        // Cores are assumed to be numbered cpu0 to cpuN-1, since the loop builds file paths from
        // the count alone.
        final int numCores = dumpNumCores();
        if (numCores != 0) {
            for (int i = 0; i < numCores; i++) {
                BufferedReader reader = null;
                // a core whose frequency can't be read is still listed, with frequency 0
                long frequency = 0L;
                try {
                    reader = new BufferedReader(new FileReader(
                            "/sys/devices/system/cpu/" + "cpu" + i + "/cpufreq/cpuinfo_max_freq"));

                    // A missing line gives null, which parseLong rejects; the exception is caught,
                    // leaving frequency 0.
                    frequency = Long.parseLong(reader.readLine());
                } catch (Throwable e) {
                    LogUtils.i(TAG, "fail to obtain cpu max frequency", e);
                } finally {
                    IOUtils.closeSilently(reader);
                }

                CPU cpu = new CPU(i, frequency);
                CPUs.add(cpu);
            }
        }

        return CPUs;
    }

    private static int dumpNumCores() {
        int numCores = 0;
        try {
            File dir = new File("/sys/devices/system/cpu/");

            class CpuFilter implements FilenameFilter {
                public boolean accept(File dir, String name) {
                    if (name.startsWith("cpu")) {
                        // Index 3 skips "cpu", so "cpu0" and "cpu12" pass while "cpufreq" and
                        // "cpuidle" fail on their first letter.
                        for (int i = 3; i < name.length(); i++) {
                            if (!Character.isDigit(name.charAt(i))) {
                                return false;
                            }
                        }
                        return true;
                    }
                    return false;
                }
            }

            // If the directory can't be listed, list() returns null and the resulting exception
            // leaves the count at 0.
            numCores = dir.list(new CpuFilter()).length;
        } catch (Exception e) {
            LogUtils.i(TAG, "fail to obtain cpu core num", e);
        }

        return numCores;
    }

    private static List<CPU> dumpCPUFromCpuInfo() {
        List<CPU> CPUs = new ArrayList<CpuUtils.CPU>();

        int numProcessor = -1;
        float cpuFrequency = -1;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));

            String line = null;
            while ((line = reader.readLine()) != null) {
                // Splits on the colon: "cpu MHz\t: 1800.000" gives name "cpu MHz\t" and value "
                // 1800.000", trimmed below.
                StringTokenizer stringTokenizer = new StringTokenizer(line, ":\n\r");
                String name = stringTokenizer.hasMoreTokens() ? stringTokenizer.nextToken() : null;
                String value = stringTokenizer.hasMoreTokens() ? stringTokenizer.nextToken() : null;
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                    continue;
                }

                name = name.trim();
                value = value.trim();
                if ("processor".equals(name)) {
                    numProcessor = PrimitiveUtils.parseInt(value, -1);
                } else if ("cpu MHz".equals(name)) {
                    cpuFrequency = PrimitiveUtils.parseFloat(value, -1);
                }

                // A core is added once both its processor index and its MHz line have been seen,
                // e.g. processor 0 then cpu MHz 1800.000 gives CPU(0, 1800000) in kHz; both are
                // then reset for the next block, and blocks without a MHz line add nothing.
                if (numProcessor >= 0 && cpuFrequency >= 0) {
                    CpuUtils.CPU cpu = new CpuUtils.CPU(numProcessor, cpuFrequency * 1000);
                    CPUs.add(cpu);

                    numProcessor = -1;
                    cpuFrequency = -1;
                }
            }
        } catch (Throwable e) {
        } finally {
            IOUtils.closeSilently(reader);
        }

        return CPUs;
    }

    public static final class CPU {
        public final int number;
        public final float frequency;

        public CPU(int number, float frequency) {
            this.number = number;
            this.frequency = frequency;
        }
    }
}
