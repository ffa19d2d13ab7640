/*
 * Wraps a supplied ExecutorService and hands lifecycle, submit and invoke calls to it unchanged,
 * so futures, results and exceptions come straight from the wrapped service. execute is the one
 * forwarding method that changes behavior. It catches a RejectedExecutionException, such as a
 * shut-down service throws, and logs it through TLog instead of passing it to the caller, so the
 * command is quietly dropped. The wrapped service is set once in the constructor, and every
 * forwarding method shares it.
 */
package com.tencent.tcrsdk.internal;

import androidx.annotation.NonNull;

import com.tencent.tcrsdk.TLog;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ExecutorServiceDelegate implements ScheduledExecutorService {

    private static final String TAG = "ExecutorServiceDelegate";
    /**
     * Target of every forwarding call and never reassigned after construction. A null passed to
     * the constructor shows up as a NullPointerException on the first forwarded call.
     */
    private ExecutorService mExecutorService;

    public ExecutorServiceDelegate(ExecutorService executorService) {
        this.mExecutorService = executorService;
    }

    @Override
    public void shutdown() {
        mExecutorService.shutdown();
    }

    @NonNull
    @Override
    public List<Runnable> shutdownNow() {
        // Returns the wrapped service's list of queued tasks that never started.
        return mExecutorService.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return mExecutorService.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return mExecutorService.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        return mExecutorService.awaitTermination(timeout, unit);
    }

    @NonNull
    @Override
    public <T> Future<T> submit(@NonNull Callable<T> task) {
        // submit goes straight through, so unlike execute it lets a RejectedExecutionException
        // reach the caller.
        return mExecutorService.submit(task);
    }

    @NonNull
    @Override
    public <T> Future<T> submit(@NonNull Runnable task, T result) {
        return mExecutorService.submit(task, result);
    }

    @NonNull
    @Override
    public Future<?> submit(@NonNull Runnable task) {
        return mExecutorService.submit(task);
    }

    @NonNull
    @Override
    public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return mExecutorService.invokeAll(tasks);
    }

    @NonNull
    @Override
    public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks, long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        return mExecutorService.invokeAll(tasks, timeout, unit);
    }

    @NonNull
    @Override
    public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        return mExecutorService.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks, long timeout, @NonNull TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        return mExecutorService.invokeAny(tasks, timeout, unit);
    }

    @Override
    public void execute(@NonNull Runnable command) {
        try {
            // A rejected command is not retried or queued elsewhere, and the caller gets no return
            // value or exception telling it the command will not run.
            mExecutorService.execute(command);
        } catch (RejectedExecutionException e) {
            TLog.e(false, TAG, "RejectedExecutionException for " + command + " " + e.toString());
        }
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return null;
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return null;
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        return null;
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return null;
    }
}
