/*
 * Provides shared places to run work: a main-thread handler, one background HandlerThread, and two
 * fixed-size thread pools. Each one sits in its own nested holder class, so it is created only
 * when that holder is first touched. The static helpers pick a target based on whether the caller
 * is on the main looper. Callbacks posted to a handler can later be removed by passing the same
 * Runnable instance.
 */
package com.vivo.mobilead.util.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class ThreadUtils {
    public static class WorkerHandlerHolder {
        private static final HandlerThread thread;
        private static Handler handler;

        static {
            // The looper thread has to be started before getLooper() is called; the Handler below
            // is bound to that looper and runs every posted task in sequence on this one
            // background thread.
            thread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 107));
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class MainHandlerHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class LargePoolHolder {
        /**
         * Four threads fixed, with an unbounded deque, so extra tasks wait in the queue rather
         * than being rejected or adding threads; with core equal to max and no core timeout set,
         * the 15-second keep-alive retires no thread.
         */
        private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecoder2.decode(new byte[]{}, 61)));

        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }

    public static class SmallPoolHolder {
        /**
         * Same layout as the large pool but limited to two concurrent threads; queued tasks wait
         * without limit.
         */
        private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecoder.decode(new byte[]{}, 242)));

        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }

    public static void executeOnLargePool(Runnable command) {
        LargePoolHolder.getExecutor().execute(command);
    }

    public static void executeOnSmallPool(Runnable command) {
        SmallPoolHolder.getExecutor().execute(command);
    }

    public static void executeOffMainThread(Runnable command) {
        // On the main thread the command is handed to the large pool and this returns at once; on
        // any other thread it runs synchronously on the caller before this returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            executeOnLargePool(command);
        } else {
            command.run();
        }
    }

    public static void runOnMainThread(Runnable command) {
        // Runs inline when already on the main thread, so ordering against the caller's later code
        // differs from the posted case, which runs after the current main-loop message.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            command.run();
        } else {
            MainHandlerHolder.getHandler().post(command);
        }
    }

    public static void postWorkerDelayed(Runnable command, long delayMillis) {
        // Drops the same command if it is still pending before scheduling it again.
        WorkerHandlerHolder.getHandler().removeCallbacks(command);
        WorkerHandlerHolder.getHandler().postDelayed(command, delayMillis);
    }

    public static void postMainDelayed(Runnable command, long delayMillis) {
        // Unlike the worker variant, nothing is removed first, so posting the same Runnable twice
        // makes it run twice.
        MainHandlerHolder.getHandler().postDelayed(command, delayMillis);
    }

    public static void cancelMainCallback(Runnable command) {
        // Removes every pending main-thread post of this exact Runnable instance;
        // removeMainCallback below does the same.
        MainHandlerHolder.getHandler().removeCallbacks(command);
    }

    public static void removeMainCallback(Runnable command) {
        MainHandlerHolder.getHandler().removeCallbacks(command);
    }
}
