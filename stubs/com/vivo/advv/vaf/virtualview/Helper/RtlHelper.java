package com.vivo.advv.vaf.virtualview.Helper;

/** Stand-in for the template renderer's right-to-left helper: answers the gravity as given. */
public class RtlHelper {

    public static int resolveRtlGravity(int gravity) {
        return gravity;
    }
}
