/*
 * Runs as a task and only asks the manager's missed-order monitor to query the game's missed
 * orders.
 */
package com.vivo.unionsdk.task;

/** Asks for the game's missed orders. */
public class MissOrderTask implements Runnable {
    private final VivoUnionManager manager;

    public MissOrderTask(VivoUnionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        VivoUnionManager.missOrderMonitorOf(manager).queryOrders();
    }
}
