package com.vivo.mobilead.provider;

import android.content.Context;

/** The device ids from the system provider, through its reporter when the system has it. */
public class DeviceIdHelper {
    private static volatile StatsReporter reporter;

    public static void prepare(Context context) {
        reporter = StatsReporter.getInstanceIfEnabled(context);
    }

    public static String getOaid(Context context) {
        return reporter == null ? null : reporter.fetchPrimaryId();
    }

    public static String getVaid(Context context) {
        return reporter == null ? null : reporter.fetchSecondaryId();
    }

    public static String getSource(Context context) {
        return reporter == null ? null : reporter.fetchFourthId();
    }
}
