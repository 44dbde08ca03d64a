package com.qq.e.comm.plugin.D;

import com.qq.e.comm.plugin.report.EventReporter;

/** The plugin's event reporter (report.EventReporter) as the ad statistics call it. */
public class v extends EventReporter {
    public static void a(int eventId, d info) {
        report(eventId, info);
    }

    /** An event with a value as its code (the third argument is not used). */
    public static void a(int eventId, d info, Object unused, Integer value, f params) {
        report(eventId, info, value == null ? 0 : value, params);
    }

    public static void b(int eventId, d info, int code) {
        report(eventId, info, code);
    }

    public static void b(int eventId, d info, int code, f params) {
        report(eventId, info, code, params);
    }
}
