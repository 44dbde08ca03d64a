/*
 * Hands the list of order ids given by the game, as is, to the manager's missed-order monitor,
 * which reports them as complete.
 */
package com.vivo.unionsdk.task;

import java.util.List;

/** Reports the missed orders that the game has delivered. */
public class ReportMissOrderTask implements Runnable {
    private final VivoUnionManager manager;
    private final List orders;

    public ReportMissOrderTask(VivoUnionManager manager, List orders) {
        this.manager = manager;
        this.orders = orders;
    }

    @Override
    public void run() {
        VivoUnionManager.missOrderMonitorOf(manager).sendCompleteOrders(orders);
    }
}
