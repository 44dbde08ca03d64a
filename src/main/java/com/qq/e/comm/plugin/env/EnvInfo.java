package com.qq.e.comm.plugin.env;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The device's system facts an ad request carries: Android version, API level, brand and model. */
public class EnvInfo {
    public static JSONObject get() {
        try {
            return new JSONObject().put("os", Build.VERSION.RELEASE).put("sdk", Build.VERSION.SDK_INT)
                    .put("brand", Build.BRAND).put("model", Build.MODEL);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
