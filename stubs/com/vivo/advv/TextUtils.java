package com.vivo.advv;

/** Stand-in for the template renderer's text helper. */
public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
