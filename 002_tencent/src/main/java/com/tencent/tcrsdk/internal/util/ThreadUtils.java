/*
 * Threading helpers. One single-thread scheduled executor runs every worker task and timer, and a
 * Handler on the main looper carries work to the UI thread. Because the worker has one thread, a
 * long task delays every immediate, delayed and repeating task behind it.
 */
package com.tencent.tcrsdk.internal.util;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tcrsdk.TLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    private static final String TAG = "ThreadUtils";

    /**
     * Created when the class loads and shared by every caller in the process.
     */
    private static final ScheduledExecutorService sWORKER_EXECUTOR =
            Executors.newSingleThreadScheduledExecutor();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable r) {
        // On the main thread the runnable runs at once, in the caller's stack; otherwise it is
        // posted and runs later.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }

    public static void runOnWorkerThread(Runnable command) {
        sWORKER_EXECUTOR.execute(command);
    }

    public static ScheduledFuture<?> scheduleOnWorkerThread(Runnable command, long delay, TimeUnit unit) {
        return sWORKER_EXECUTOR.schedule(command, delay, unit);
    }

    public static ScheduledFuture<?> scheduleAtFixedRateOnWorkerThread(
            Runnable command, long initialDelay, long period, TimeUnit unit)
    {
        // Fixed-rate runs never overlap on this single thread; a run that overruns its period
        // pushes the next one later.
        return sWORKER_EXECUTOR.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    public static void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            TLog.e(TAG, e.getMessage());
            // The caller still sees the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
