/*
 * Wraps one order number in an immutable one-element list and passes it to the shared missed-order
 * handler, the same path the list task uses.
 */
package com.vivo.unionsdk.impl;

import java.util.Collections;

/** Reports one delivered order to the missed-order handler. */
public class OrderCompleteTask implements Runnable {
    private final SdkImpl outer;
    private final String orderNo;

    public OrderCompleteTask(SdkImpl outer, String orderNo) {
        this.outer = outer;
        this.orderNo = orderNo;
    }

    @Override
    public void run() {
        SdkImpl.getMissOrderHandler(outer).sendCompleteOrders(Collections.singletonList(orderNo));
    }
}
