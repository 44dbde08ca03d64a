package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils;

/** Runs the hand-offs to a resource load's listeners on the SDK's worker pool, off the main thread. */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        ThreadUtils.executeOnSmallPool(task);
    }
}
