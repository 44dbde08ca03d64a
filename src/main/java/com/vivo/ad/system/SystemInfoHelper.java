package com.vivo.ad.system;

import android.content.Context;
import android.os.Build;

/** The system build an ad request names on the maker's own phones. */
public class SystemInfoHelper {

    public static String getInfo(Context context) {
        return Build.DISPLAY;
    }
}
