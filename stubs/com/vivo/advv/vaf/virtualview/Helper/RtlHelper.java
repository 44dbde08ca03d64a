package com.vivo.advv.vaf.virtualview.Helper;

/** Stand-in for the template renderer's right-to-left helper: swaps the left (1) and right (2) gravity bits. */
public class RtlHelper {

    public static int resolveRtlGravity(int gravity) {
        if ((gravity & 1) != 0) {
            return (gravity & ~1) | 2;
        }
        if ((gravity & 2) != 0) {
            return (gravity & ~2) | 1;
        }
        return gravity;
    }
}
