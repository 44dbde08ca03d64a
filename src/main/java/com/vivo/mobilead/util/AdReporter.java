/*
 * Writes each ad event as one debug log line through send: the event name, then the ad's token and
 * report parameters, then the caller's values. The methods that take an AdModel each name a fixed
 * event. The ones that take a String build the name from it and pass no model. Every report ends
 * as a single Logger.debug call.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

import java.util.Arrays;

/**
 * The ad SDK's event reports (shows, clicks, closes, video progress, downloads, loads): each report
 * names its event and carries the ad's token with the caller's values, and is written to the log.
 */
public class AdReporter {

    private static final String TAG = "AdReporter";

    /**
     * Example: send("click", ad, 1, "x") logs "click <token> <params> [1, x]". With a null model
     * the middle part is empty, which leaves two spaces between the name and the values.
     */
    private static void send(String event, AdModel adModel, Object... values) {
        // The report parameters are the ones AdParamUtils.putParam adds to the model, so a
        // parameter put before the call appears in this line.
        Logger.debug(TAG, event + " " + (adModel == null ? "" : adModel.getToken() + " " + adModel.getReportParams())
                + " " + Arrays.toString(values));
    }

    public static void report(AdModel adModel, Object... values) {
        send("report", adModel, values);
    }

    public static void reportAdClose(AdModel adModel, Object... values) {
        send("close", adModel, values);
    }

    /**
     * Logs under the same "close" name as reportAdClose, so the two can be told apart only by
     * their values.
     */
    public static void reportAdCloseWithFlag(AdModel adModel, Object... values) {
        send("close", adModel, values);
    }

    public static void reportAdShow(AdModel adModel, Object... values) {
        send("show", adModel, values);
    }

    public static void reportExposure(AdModel adModel, Object... values) {
        send("exposure", adModel, values);
    }

    public static void reportClick(AdModel adModel, Object... values) {
        send("click", adModel, values);
    }

    public static void reportPanelClick(AdModel adModel, Object... values) {
        send("panelClick", adModel, values);
    }

    public static void reportComponentState(AdModel adModel, Object... values) {
        send("component", adModel, values);
    }

    public static void reportDeeplink(AdModel adModel, Object... values) {
        send("deeplink", adModel, values);
    }

    public static void reportDialogOpen(AdModel adModel, Object... values) {
        send("dialog", adModel, values);
    }

    public static void reportEvent(AdModel adModel, Object... values) {
        send("event", adModel, values);
    }

    public static void reportJsEvent(AdModel adModel, Object... values) {
        send("js", adModel, values);
    }

    public static void reportSkip(AdModel adModel, Object... values) {
        send("skip", adModel, values);
    }

    public static void reportVideoStart(AdModel adModel, Object... values) {
        send("videoStart", adModel, values);
    }

    public static void reportVideoProgress(AdModel adModel, Object... values) {
        send("videoProgress", adModel, values);
    }

    public static void reportVideoComplete(AdModel adModel, Object... values) {
        send("videoComplete", adModel, values);
    }

    public static void reportVideoStop(AdModel adModel, Object... values) {
        send("videoStop", adModel, values);
    }

    public static void reportVideoError(AdModel adModel, Object... values) {
        send("videoError", adModel, values);
    }

    public static void reportVideoEvent(AdModel adModel, Object... values) {
        send("videoEvent", adModel, values);
    }

    public static void reportVideoInfo(AdModel adModel, Object... values) {
        send("videoInfo", adModel, values);
    }

    public static void reportDownloadStart(AdModel adModel, Object... values) {
        send("downloadStart", adModel, values);
    }

    public static void reportDownloadClick(AdModel adModel, Object... values) {
        send("downloadClick", adModel, values);
    }

    public static void reportDownloadEvent(AdModel adModel, Object... values) {
        send("download", adModel, values);
    }

    /**
     * The event name carries a download prefix that the method name lacks; reportStatusChange does
     * the same with "downloadStatus".
     */
    public static void reportResume(AdModel adModel, Object... values) {
        send("downloadResume", adModel, values);
    }

    public static void reportStatusChange(AdModel adModel, Object... values) {
        send("downloadStatus", adModel, values);
    }

    /**
     * Passes no values, so the line ends with an empty list "[]".
     */
    public static void reportInstallStart(AdModel adModel) {
        send("installStart", adModel);
    }

    /**
     * The result is boxed into the values array and printed as its one element; for example, 3
     * becomes "[3]".
     */
    public static void reportInstallResult(AdModel adModel, int result) {
        send("install", adModel, result);
    }

    /** Reports of an ad from another source (by its token and request), with no model of its own. */
    public static void reportLoadRequest(String token, Object... values) {
        // The token goes into the event name, not the token slot: reportLoadRequest("t1", 5) logs
        // "loadRequest t1  [5]".
        send("loadRequest " + token, null, values);
    }

    public static void reportLoadResult(String token, Object... values) {
        send("loadResult " + token, null, values);
    }

    /**
     * Prefixes the caller's event with "show", so reportShow("splash") logs "show splash  []".
     */
    public static void reportShow(String event, Object... values) {
        send("show " + event, null, values);
    }

    /**
     * Overloads the AdModel reportClick above. A call whose first argument is a bare null is
     * ambiguous to the compiler unless it is cast.
     */
    public static void reportClick(String event, Object... values) {
        send("click " + event, null, values);
    }
}
