package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Whether the app is on a channel whose ads show the app's details: it is on none. */
public class ChannelUtils {

    public static boolean isSmallChannel(AdModel adModel) {
        return false;
    }
}
