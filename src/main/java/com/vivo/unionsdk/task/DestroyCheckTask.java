package com.vivo.unionsdk.task;

/** After an activity ended: once no game activity is left, the pending pay callbacks are closed. */
public class DestroyCheckTask implements Runnable {
    private final ActivityTracker tracker;

    public DestroyCheckTask(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        if (VivoUnionManager.accountListenersOf(tracker.manager).isEmpty()) {
            tracker.manager.checkPendingOrders();
        }
    }
}
