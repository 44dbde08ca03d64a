package com.vivo.mobilead.antifraud.core.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;

/** Keeps the last report that could not be sent, by its address, for a later send. */
public final class FailedReportStore {
    private static final FailedReportStore INSTANCE = new FailedReportStore();

    public static FailedReportStore getInstance() {
        return INSTANCE;
    }

    public void save(String body, String url) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("antifraud_failed_reports", Context.MODE_PRIVATE);
        prefs.edit().putString(String.valueOf(url), body).apply();
    }
}
