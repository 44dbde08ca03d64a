/*
 * Passes the caller's list unchanged to the missed-order handler, which is read from the outer SDK
 * object when the task runs, not when it is built.
 */
package com.vivo.unionsdk.impl;

import java.util.List;

/** Reports delivered orders to the missed-order handler. */
public class OrderListCompleteTask implements Runnable {
    private final SdkImpl outer;
    private final List orders;

    public OrderListCompleteTask(SdkImpl outer, List orders) {
        this.outer = outer;
        this.orders = orders;
    }

    @Override
    public void run() {
        SdkImpl.getMissOrderHandler(outer).sendCompleteOrders(orders);
    }
}
