package com.vivo.mobilead.util.broadcast;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.AdReporter;

/**
 * The ad side of the event dispatcher: an ad's screen listens to its ad's cache events (by the ad's
 * key) while it shows, and each event it hears is reported for the ad.
 */
public class ReportUtils {

    public static void register(AdModel adModel, ReportListener listener) {
        if (adModel == null || EventDispatcher.getInstance().hasListener(adModel.getAdKey(), listener)) {
            return;
        }
        EventDispatcher.getInstance().addListener(adModel.getAdKey(), listener);
        EventDispatcher.getInstance().ensureRegistered(adModel.getAdKey());
    }

    public static void addListener(AdModel adModel, ReportListener listener) {
        register(adModel, listener);
    }

    public static void unregister(AdModel adModel) {
        if (adModel != null) {
            EventDispatcher.getInstance().removeListenersForKey(adModel.getAdKey());
        }
    }

    /** The ad's dialog was dismissed: reported for the ad. */
    public static void reportDismiss(AdModel adModel) {
        AdReporter.report(adModel, "dismiss");
    }

    /** An event of the ad's app while its screen shows: its state, reported for the ad. */
    public static void handleEvent(CacheEvent event, AdModel adModel, Activity activity) {
        if (event != null && adModel != null && adModel.getAdKey().equals(event.getKey())) {
            AdReporter.reportEvent(adModel, "cache", event.getType(), activity == null ? "" : activity.getClass().getName());
        }
    }
}
