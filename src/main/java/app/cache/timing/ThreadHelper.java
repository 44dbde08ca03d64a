/*
 * Holds one main-looper Handler and one cached thread pool. The post variants queue work on the
 * main thread, while runAsync and execute run it on the pool. post with a delay, postDelayed and
 * runDelayed all make the same call.
 */
package app.cache.timing;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread, now or later, or on a background pool.
 */
public class ThreadHelper {
    /**
     * This is built at class load time from Looper.getMainLooper, which works from any thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts a new thread when all its threads are busy and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static Handler getHandler() {
        return handler;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void post(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void runAsync(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
