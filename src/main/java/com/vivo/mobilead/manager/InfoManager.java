/*
 * Converts the display's pixel size to dp.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import app.cache.timing.IntPair;

/** The screen's size in dp that an ad-list request carries. */
public class InfoManager {
    private static final InfoManager INSTANCE = new InfoManager();

    public static InfoManager getInstance() {
        return INSTANCE;
    }

    public IntPair getInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels are divided by density and cut to int: 1080x2340 px at density 2.75 gives 392x850
        // dp.
        return new IntPair((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
    }
}
