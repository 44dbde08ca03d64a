package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Ad request parameters that no ad type sets itself. */
public class AdParamUtils {

    /** The number of ads a request asks for when its type gives none. */
    public static int getDefaultParam() {
        return 1;
    }

    /** A parameter the ad's reports carry from now on. */
    public static void putParam(AdModel adModel, String key, String value) {
        adModel.getReportParams().put(key, value);
    }
}
