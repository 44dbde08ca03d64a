package com.vivo.mobilead.util;

/** Ad request parameters that no ad type sets itself. */
public class AdParamUtils {

    /** The number of ads a request asks for when its type gives none. */
    public static int getDefaultParam() {
        return 1;
    }
}
