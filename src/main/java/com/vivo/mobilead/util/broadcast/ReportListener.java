package com.vivo.mobilead.util.broadcast;

/** Hears the cache events (an app ad's download states) of the ad it was added for. */
public interface ReportListener {
    void onEvent(CacheEvent cacheEvent);
}
