package com.vivo.advv.vaf.virtualview.event;

/** Stand-in for the template renderer's event hub: takes a handler; the stand-in sends no events. */
public class EventManager {

    public void register(int type, IEventProcessor processor) {
    }
}
