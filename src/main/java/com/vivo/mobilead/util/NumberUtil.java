package com.vivo.mobilead.util;

/** Number parsing that gives 0 for text that is no number. */
public class NumberUtil {

    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
