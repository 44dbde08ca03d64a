package com.vivo.sdkplugin.verify;

import java.util.List;

/** A request that runs through its steps in turn; past the last one it is complete. */
public abstract class Request2 {
    private final List<Task> tasks;
    private int next;

    protected Request2(List<Task> tasks) {
        this.tasks = tasks;
    }

    public void proceed() {
        if (next < tasks.size()) {
            tasks.get(next++).execute(this);
        } else {
            onComplete();
        }
    }

    protected abstract void onComplete();
}
