package com.qq.e.comm.plugin.stat;

/** The plugin's event reporter (report.EventReporter) as the ad-loading code calls it. */
public class EventReporter extends com.qq.e.comm.plugin.report.EventReporter {
    public static void reportEvent(int eventId, Object info) {
        report(eventId, info);
    }

    public static void reportNow(int eventId, Object info, int code, ReportParams params) {
        report(eventId, info, code, params);
    }
}
