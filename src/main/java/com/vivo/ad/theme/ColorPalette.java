/*
 * Parses colour strings into ARGB ints, both as three constants at class load and on demand for
 * other views.
 */
package com.vivo.ad.theme;

import android.graphics.Color;

import app.guard.strings.codec.runtime.StringDecoder;
import app.guard.strings.codec.runtime.StringDecoder2;

public class ColorPalette {
    static {
        // Parsed once at class load; the result is not kept.
        parseColor(StringDecoder2.instanceRegistry(new byte[]{}, 166));
    }

    /**
     * Static initialisers run in order, so the block above runs first, and a bad string fails
     * class loading.
     */
    public static final int colorFirst = parseColor(StringDecoder.timer(new byte[]{}, 252));
    public static final int colorSecond = parseColor(StringDecoder2.instanceRegistry(new byte[]{}, 220));
    public static final int colorThird = parseColor(StringDecoder2.instanceRegistry(new byte[]{}, 74));

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
