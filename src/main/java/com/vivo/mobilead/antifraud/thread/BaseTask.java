package com.vivo.mobilead.antifraud.thread;

/** A task that execute() hands to one of ThreadManager's threads (or runs on the caller's thread when async is false). */
public abstract class BaseTask implements Runnable {
    private final boolean async;
    private final int threadId;
    private final boolean frontOfQueue;
    private final long delay;
    private final boolean removePending;

    public BaseTask(boolean async, int threadId) {
        this(async, threadId, false, 0L, false);
    }

    public BaseTask(boolean async, int threadId, boolean frontOfQueue, long delay, boolean removePending) {
        this.async = async;
        this.threadId = threadId;
        this.frontOfQueue = frontOfQueue;
        this.delay = delay;
        this.removePending = removePending;
    }

    public final void execute() {
        if (async) {
            ThreadManager.getInstance().post(this, threadId, frontOfQueue, delay, removePending);
        } else {
            run();
        }
    }
}
