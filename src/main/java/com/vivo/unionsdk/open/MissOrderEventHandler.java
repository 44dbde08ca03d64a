package com.vivo.unionsdk.open;

import java.util.List;

/** Receives paid orders that the game has not yet delivered ("missed" orders). */
public interface MissOrderEventHandler {

    void process(List<OrderResultInfo> orders);
}
