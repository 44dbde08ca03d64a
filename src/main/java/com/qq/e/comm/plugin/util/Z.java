package com.qq.e.comm.plugin.util;

/** The plugin's logger (GDTLogger2) as its placement helper calls it. */
public class Z {
    public static void a(String tag, String message) {
        GDTLogger2.log(tag, message);
    }
}
