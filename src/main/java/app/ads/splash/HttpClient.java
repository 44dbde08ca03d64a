package app.ads.splash;

import java.util.HashMap;
import java.util.Map;

import app.sdk.analytics.core.payload.AppEntry;

/** Sends a statistics event to the event server, through the event pipeline. */
public class HttpClient {

    public static void post(String name, Map<String, String> params) {
        AppEntry.getInstance().recordEvent(name, new HashMap<String, Object>(params));
    }

    public static void postSimple(String name) {
        AppEntry.getInstance().recordEvent(name, null);
    }
}
