package app.core.base.util.sdk;

import java.util.HashMap;

import app.analytics.AnalyticsReporter;

/**
 * Hands an event on to the analytics reporter; {@link #TAG} is the bridge in use.
 */
public class EventBridge {
    public static EventBridge TAG = new EventBridge();

    public void emitEvent(String eventId, HashMap<String, Object> params) {
        AnalyticsReporter.emitEvent(eventId, params);
    }
}
