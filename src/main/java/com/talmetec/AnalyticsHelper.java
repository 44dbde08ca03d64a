/*
 * Static helpers that forward named events to the singleton ActivityProvider's event method,
 * always passing parameters as a String-to-String HashMap. Each public tracking method catches any
 * Throwable and prints its stack trace, so a tracking failure never reaches the caller.
 * trackEventWithDeviceInfo attaches four config values for one particular event name and sends
 * null parameters for every other name.
 */
package com.talmetec;

import android.text.TextUtils;

import com.config.ConfigStore;

import java.util.HashMap;
import java.util.Map;

import app.sdk.event.ActivityProvider;
import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.StringDecoder2;

public final class AnalyticsHelper {
    private static boolean debugEnabled = false;

    private AnalyticsHelper() {
    }

    public static void trackEventWithMap(String eventName, HashMap<String, String> params) {
        try {
            ActivityProvider.getInstance().event(eventName, params);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void trackEventWithParams(String eventName, Map<String, Object> params) {
        try {
            HashMap<String, String> stringParams = new HashMap<>();

            if (params != null)
                for (final String key : params.keySet()) {
                    final Object obj = params.get(key);
                    stringParams.put(key, obj + "");
                }

            ActivityProvider.getInstance().event(eventName, stringParams);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void checkDebugFlag()
    {
        final boolean shouldDebug ;shouldDebug = debugEnabled;
    }

    public static void trackEventWithDeviceInfo(String eventName) {
        try {
            // TextUtils.equals also treats two nulls as equal, so a null eventName matches only if
            // the decoded name is null too.
            if (TextUtils.equals(eventName, StringDecoder2.decode(new byte[]{}, 176))) {
                final HashMap<String, String> map = new HashMap<>();
                // This inner try means that a failure in any config lookup skips sending this
                // event entirely, whereas the else branch always attempts the send.
                try {
                    map.put(StringDecoder2.decode(new byte[]{}, 185), ConfigStore.decodeValue(StringDecoder.decode(new byte[]{}, 137)));
                    map.put(StringDecoder2.decode(new byte[]{}, 173), ConfigStore.decodeValue(StringDecoder2.decode(new byte[]{}, 242)));
                    map.put(StringDecoder.decode(new byte[]{}, 93), ConfigStore.decodeValue(StringDecoder2.decode(new byte[]{}, 122)));
                    map.put(StringDecoder.decode(new byte[]{}, 57), ConfigStore.decodeValue(StringDecoder.decode(new byte[]{}, 130)));
                    ActivityProvider.getInstance().event(eventName, map);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                // The cast picks the HashMap overload of event for the null argument.
                ActivityProvider.getInstance().event(eventName, (HashMap<String, String>) null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
