package com.qq.e.comm.plugin.util;

/** The plugin's logger (GDTLogger2) as its reflection, crypto and wifi helpers call it. */
public class PluginLogger {
    public static void log(String format, Object[] args) {
        GDTLogger2.log(format, args);
    }

    public static void d(String format, Object[] args) {
        GDTLogger2.debug(format, args);
    }
}
