// Stand-in for Umeng's analytics SDK (not on Maven Central): records each event it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** What the app handed to Umeng, one line each. */
    public static final List<String> received = new ArrayList<>();

    public enum PageMode {
        LEGACY_MANUAL
    }

    public static void record(String line) {
        received.add(line);
        Log.i("Umeng", line);
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record("event " + eventId + " " + params);
    }

    public static void setPageCollectionMode(PageMode mode) {
        record("page mode " + mode);
    }
}
