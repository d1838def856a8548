/*
 * Shares two lazily created executors across the process: one that posts tasks to the Android main
 * thread and one small background thread pool. Both getters use double-checked locking on a shared
 * lock object, and the volatile fields let other threads see a fully built executor.
 * createExecutorService hands out a fresh pool built the same way.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用于线程池使用，避免过多创建线程池
 */

public final class ExecutorHolder {
    public static final ExecutorHolder instance = new ExecutorHolder();
    public volatile ExecutorService ioExecutor;
    public volatile Executor mainExecutor;
    public final Object lock = new Object();

    public static Executor getMainExecutor() {
        if (instance.mainExecutor == null) {
            synchronized (instance.lock) {
                if (instance.mainExecutor == null) {
                    instance.mainExecutor = new MainThreadExecutor(new Handler(Looper.getMainLooper()));
                }
            }
        }
        return instance.mainExecutor;
    }

    public static Executor getIoExecutor() {
        if (instance.ioExecutor == null) {
            synchronized (instance.lock) {
                if (instance.ioExecutor == null) {
                    instance.ioExecutor = instance.createThreadPool();
                }
            }
        }
        return instance.ioExecutor;
    }

    /**
     * Each call makes a new pool owned by the caller; it is never stored in ioExecutor.
     */
    public static ExecutorService createExecutorService() {
        return instance.createThreadPool();
    }

    public final ExecutorService createThreadPool() {
        // Core size 1 and at most 10 threads, with idle threads kept for one second; tasks wait in
        // an unbounded FIFO queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 10, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // Lets even the core thread exit after one idle second, so an unused pool holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
