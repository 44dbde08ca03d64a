package com.qq.e.comm.plugin.util;

/** StringOps.join as the placement helper calls it. */
public class r0 {
    public static String a(String first, String separator, String second) {
        return StringOps.join(first, separator, second);
    }
}
