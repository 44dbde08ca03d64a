package com.vivo.unionsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The game SDK's server addresses, value encoding and texts. */
public class SdkConfig {
    // The servers' addresses and the plugin info's key: empty.
    public static String CONFIG_URL = "";
    public static String QUERY_ORDER_URL = "";
    public static String COMPLETE_ORDER_URL = "";
    public static String PAY_REPORT_URL = "";
    public static String PLUGIN_INFO_KEY = "";

    /** Encodes a device value for a cookie or a request. */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The SDK's text under a name, from the app's string resources; the name itself when there is none. */
    public static String getString(String name) {
        Context context = SdkInitializer.getContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
