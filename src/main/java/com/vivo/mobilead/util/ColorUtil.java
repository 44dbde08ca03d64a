package com.vivo.mobilead.util;

import android.graphics.Color;
import android.text.TextUtils;

/** Reads a colour given as #RRGGBB or #AARRGGBB (the # may be left out); 0 (transparent) when it is not one. */
public class ColorUtil {

    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        try {
            return Color.parseColor(color.charAt(0) == '#' ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
