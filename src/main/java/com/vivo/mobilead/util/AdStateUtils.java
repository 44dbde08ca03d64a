package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdModel;

/** The ad's state: whether it carries an ad mark, and whether it still takes clicks. */
public class AdStateUtils {

    public static boolean hasAdMark(AdModel adModel) {
        return adModel.getTagInfo() != null && !TextUtils.isEmpty(adModel.getTagInfo().getTag());
    }

    public static boolean isClickable(AdModel adModel) {
        return !adModel.isClosed();
    }
}
