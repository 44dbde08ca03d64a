package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.SpManager;

/** Extra facts kept per ad type, sent with its requests on the maker's own phones. */
public class AdTypeInfoProvider {
    private static final AdTypeInfoProvider INSTANCE = new AdTypeInfoProvider();

    public static AdTypeInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getInfo(int adType) {
        return SpManager.getPreferences().getString("ad_type_info_" + adType, "");
    }
}
