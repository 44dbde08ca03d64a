package com.qq.e.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;

/** Text helpers: a query parameter added to an address, and lists kept in one text with a separator. */
public class StringOps {
    public static String appendParam(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    /** Whether a list kept in one text holds the item. */
    public static boolean matches(String list, String separator, String item) {
        return !TextUtils.isEmpty(list) && Arrays.asList(TextUtils.split(list, separator)).contains(item);
    }
}
