package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.report.ReportEventType;
import com.vivo.mobilead.util.threading.ThreadUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The ad's own tracking: on a show or a click the tracking addresses the ad carries (its impression
 * and click addresses) are requested, each once per event.
 */
public class AdEventReporter {

    private static final String TAG = "AdEventReporter";

    public static void report(AdModel adModel, ReportEventType type, String posId) {
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        if (appInfo == null) {
            return;
        }
        List<String> urls = type == ReportEventType.SHOW ? appInfo.getImageUrls()
                : type == ReportEventType.CLICK ? appInfo.getClickUrls() : null;
        if (urls == null) {
            return;
        }
        for (final String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            ThreadUtils.executeOnSmallPool(() -> {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    Logger.debug(TAG, type + " " + connection.getResponseCode());
                } catch (Exception e) {
                    Logger.error(TAG, type + " " + url, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            });
        }
    }

    /** A web component's event, with its click coordinates and region. */
    public static void reportEvent(AdModel adModel, ReportEventType type, Object... values) {
        report(adModel, type, null);
    }

    /** A click, with its coordinates and exposure. */
    public static void reportClickEvent(AdModel adModel, ReportEventType type, Object... values) {
        report(adModel, type, null);
    }

    /** A played duration, counted as its event. */
    public static void reportPlayEvent(AdModel adModel, ReportEventType type, Object... values) {
        report(adModel, type, null);
    }
}
