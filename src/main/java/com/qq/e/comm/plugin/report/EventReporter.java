package com.qq.e.comm.plugin.report;

import android.util.Log;

/**
 * The plugin's event reporter: each event (its id, what it is about, a code and its parameters) is written
 * to the log under the tag {@link #TAG}.
 */
public class EventReporter {
    public static final String TAG = "GDTStat";

    public static void report(int eventId, Object info) {
        reportEvent(eventId, info, 0, null);
    }

    public static void report(int eventId, Object info, int code) {
        reportEvent(eventId, info, code, null);
    }

    public static void report(int eventId, Object info, int code, ReportParams params) {
        reportEvent(eventId, info, code, params);
    }

    public static void reportWithParams(int eventId, Object info, int code, ReportParams params) {
        reportEvent(eventId, info, code, params);
    }

    public static void report(ReportRequest request) {
        reportEvent(request.eventId, "time " + request.timestamp, request.type, request.params);
    }

    public static void reportEvent(int eventId, Object info, int code, ReportParams params) {
        Log.i(TAG, "event " + eventId + " code " + code + (info == null ? "" : " about " + info)
                + (params == null ? "" : " params " + params));
    }
}
