package com.vivo.mobilead.util;

import android.content.Context;

/** DensityUtils' dp to pixels, under the name the ad model calls. */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
