package com.vivo.mobilead.antifraud.devinfo.client;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Reads a vendor device id; getId(timeout) waits for the read on its own thread, "" when none came in time. */
public abstract class IdFetcher {

    public abstract String getId();

    public final String getId(long timeoutMillis) {
        FutureTask<String> read = new FutureTask<>(this::getId);
        Thread thread = new Thread(read);
        thread.setDaemon(true);
        thread.start();
        try {
            String id = read.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            read.cancel(true);
            return "";
        }
    }
}
