package com.vivo.advv.vaf.virtualview.event;

/** Stand-in for the template renderer's event handler. */
public interface IEventProcessor {
    boolean process(EventData data);
}
