/*
 * Single background handler thread shared by the whole process, created and started when the class
 * is first loaded. Callers post runnables, replace keyed messages or cancel them; a post made from
 * the worker thread itself runs immediately instead of being queued.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import app.protection.strings.codec.runtime.StringDecoder;

public class SharedWorker {
    private static HandlerThread thread = new PriorityHandlerThread(StringDecoder.decode(new byte[]{}, 2));
    private static Handler handler;

    static {
        // getLooper() returns the looper only once the thread is started and has prepared it, so
        // start() must come first.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    // pending messages with the same what are removed before the new one is sent
    public static void replaceMessage(int what, Runnable runnable) {
        handler.removeMessages(what);
        Message message = Message.obtain(handler, runnable);
        message.what = what;
        message.sendToTarget();
    }

    public static void post(Runnable r) {
        // Five is Thread.NORM_PRIORITY.
        postDelayedWithPriority(r, 0, 5);
    }

    public static void postWithPriority(Runnable r, int priority) {
        postDelayedWithPriority(r, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable r, long delay, int priority) {
        // Sets the Java priority of the shared thread on every post, so the latest caller's value
        // holds until the next post.
        thread.setPriority(priority);
        // On the worker thread the runnable runs at once and the delay is ignored; e.g. a 500 ms
        // post from inside a queued task runs before that task returns.
        if (thread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            handler.postDelayed(r, delay);
        }
    }

    public static void cancel(Runnable r) {
        handler.removeCallbacks(r);
    }

    public interface Callback2 {
        void accept(Object object);
    }
}
