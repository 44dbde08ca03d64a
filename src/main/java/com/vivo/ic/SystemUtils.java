package com.vivo.ic;

import android.os.Build;

/** Facts about the phone the vivo libraries run on. */
public class SystemUtils {

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }
}
