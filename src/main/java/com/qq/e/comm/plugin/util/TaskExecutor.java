package com.qq.e.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread (where views are set), after what is already queued there. */
public class TaskExecutor {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        mainHandler.post(task);
    }
}
