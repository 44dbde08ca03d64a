package com.vivo.unionsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The game SDK's threads: a worker pool and the main thread. */
public class ThreadHelper {
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void post(Runnable runnable) {
        main.post(runnable);
    }
}
