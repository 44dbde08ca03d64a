package com.vivo.mobilead.util;

import android.content.Context;

import u6b1au8070u77d8u6b1au7e92.u6b1au77d8u6b1au6b1au8975.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u8070u8975u6b1a.DimenUtils;

/** DimenUtils' dp conversions, under the name the ad SDK calls. */
public class DensityUtils extends DimenUtils {

    public static int px2dp(Context context, int px) {
        return pxToDp(context, px);
    }
}
