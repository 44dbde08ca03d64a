package com.wo.tracker;

import android.app.Application;

import java.util.HashMap;

import app.cache.timing.LogUtils;

/**
 * TEMPORARY (issue 4 branch only, so that AnalyticsHelper compiles here): issue 5 owns this class; drop
 * this file when merging issue 5. Logs each event.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void event(Application application, String name) {
        LogUtils.logDebug("EventTracker", name);
    }

    public void event(Application application, String name, HashMap<String, String> params) {
        LogUtils.logDebug("EventTracker", name + " " + params);
    }
}
