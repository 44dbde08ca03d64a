/*
 * Reads the screen width in pixels and the orientation from the context's current resources on
 * each call, so results follow rotation.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

/** The screen's width and orientation (1 portrait, 2 landscape, as Configuration has them). */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isPortrait(Context context) {
        // Only ORIENTATION_PORTRAIT counts; landscape and undefined (0) both give false.
        return getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }
}
