package com.vivo.mobilead.provider;

import android.content.Context;

/** The system id provider's advertising ids (StatsReporter), for the identifier manager; null where the provider is off or has none. */
public final class DeviceIdHelper {

    public static void prepare(Context context) {
        StatsReporter.getInstanceIfEnabled(context);
    }

    public static String getOaid(Context context) {
        StatsReporter reporter = StatsReporter.getInstanceIfEnabled(context);
        return reporter == null ? null : reporter.fetchPrimaryId();
    }

    public static String getVaid(Context context) {
        StatsReporter reporter = StatsReporter.getInstanceIfEnabled(context);
        return reporter == null ? null : reporter.fetchSecondaryId();
    }

    /** Where the ids come from, as the provider tells it. */
    public static String getSource(Context context) {
        StatsReporter reporter = StatsReporter.getInstanceIfEnabled(context);
        return reporter == null ? null : reporter.fetchFourthId();
    }
}
