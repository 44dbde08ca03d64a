package com.qq.e.comm.plugin.ad;

import com.qq.e.comm.plugin.report.EventReporter;

import java.util.ArrayList;
import java.util.List;

/** Collects the ads a load leaves out (the ad and why) and writes them to the stat log at once. */
public class EnableApiHelper {
    private final List<String> events = new ArrayList<>();

    public void addEvent(String adId, int reason) {
        events.add(adId + ":" + reason);
    }

    public void commit() {
        if (!events.isEmpty()) {
            android.util.Log.i(EventReporter.TAG, "ads left out " + events);
            events.clear();
        }
    }
}
