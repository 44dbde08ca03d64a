/*
 * Holds three process-wide executors that are created when the class loads. One is a cached pool
 * for many short tasks. One is a single-thread executor that runs its tasks one at a time in the
 * order they were submitted. One is a single-thread scheduled executor for delayed work. Each one
 * uses its own thread factory to name its threads.
 */
package com.qq.e.comm.plugin.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import app.core.support.text.codec.StringDecoder;
import app.core.support.text.codec.StringDecoder2;

public class ExecutorHolder {
    /**
     * Every thread this pool creates gets the same name, so the names do not tell its threads
     * apart.
     */
    private static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder2.instanceRegistry(new byte[0], 199));
        }
    });
    /**
     * Public alias of the private pool. Both fields refer to the same instance.
     */
    public static final ExecutorService cachedThreadPoolRef = cachedThreadPool;
    public static final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder.timer(new byte[0], 10));
        }
    });
    private static final ScheduledExecutorService scheduledPool = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder.timer(new byte[0], 244));
        }
    });
    public static final ScheduledExecutorService scheduledPoolRef = scheduledPool;

    public ExecutorHolder() {
    }
}
