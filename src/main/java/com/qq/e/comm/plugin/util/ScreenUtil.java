/*
 * Every value comes from the display metrics of the context's resources.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;

/** The screen's size in pixels, and pixels in dp. */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Divides by the density and rounds: 300 px at density 2.75 gives 109.09, so 109.
     */
    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
