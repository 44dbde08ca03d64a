package com.vivo.mobilead.util.broadcast;

/** Told each download/install event of the ad it listens to. */
public interface ReportListener {
    void onEvent(CacheEvent event);
}
