package com.vivo.advv;

import android.content.res.Resources;

/**
 * Stand-in for the ad SDK's template renderer (not served; a renderer is not rebuilt): the value
 * helpers its widgets call.
 */
public class Utils {

    /** Whether an attribute value is a data expression, such as ${title}. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
