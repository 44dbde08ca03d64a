/*
 * Stores the game's vibration callback in the manager and then, with no query to the client,
 * passes status 3 to the manager's status notice.
 */
package com.vivo.unionsdk.task;

import com.vivo.unionsdk.open.VibrateStatusCallback;

/** Answers the vibration query at once: status 3 (unsupported). */
public class VibrateTask implements Runnable {
    private final VivoUnionManager manager;
    private final VibrateStatusCallback callback;

    public VibrateTask(VivoUnionManager manager, VibrateStatusCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        VivoUnionManager.setVibrateCallback(manager, callback);
        manager.notifyVibrateStatus(3);
    }
}
