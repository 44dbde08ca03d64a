package com.qq.e.comm.plugin.util;

/** The plugin's logger (GDTLogger2) as its bitmap helper calls it. */
public class LogUtil {
    public static void log(String message) {
        GDTLogger2.log(message);
    }
}
