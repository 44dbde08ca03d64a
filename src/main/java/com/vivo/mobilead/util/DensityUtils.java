package com.vivo.mobilead.util;

import android.content.Context;

import app.ui.util.DimenUtils;

/** DimenUtils' dp conversions, under the name the ad SDK calls. */
public class DensityUtils extends DimenUtils {

    public static int px2dp(Context context, int px) {
        return pxToDp(context, px);
    }
}
