package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.AdModel;

/** The reports of an ad's dialog. */
public class ReportHelper {

    /** The dialog's close: its view, the widget's offsets and the farthest shake. */
    public static void reportClose(AdModel adModel, View adView, double xOffset, double yOffset, double shakeDistance) {
        AdReporter.reportAdClose(adModel, adView, xOffset, yOffset, shakeDistance);
    }
}
