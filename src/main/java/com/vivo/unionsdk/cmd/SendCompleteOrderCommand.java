package com.vivo.unionsdk.cmd;

/** Tells the client which orders the game has delivered. */
public class SendCompleteOrderCommand extends BaseCommand {

    public void setParams(String orders) {
        putParam("orders", orders);
    }
}
