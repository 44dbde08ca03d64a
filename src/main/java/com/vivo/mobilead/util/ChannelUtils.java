package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Whether the app is on a channel whose ads show the app's details: the list of those channels is not in the sources, so none is. */
public class ChannelUtils {

    public static boolean isSmallChannel(AdModel adModel) {
        return false;
    }
}
