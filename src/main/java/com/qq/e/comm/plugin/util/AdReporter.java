/*
 * Sends ad report requests through HttpHelper. reportFromJson reads a URL field from JSON when the
 * plugin type is not 1, and reportAdInfo uses the URL of an ad whose needsReport is true. Both go
 * through reportUrl, which ignores empty URLs.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.plugin.ad.AdPluginInfo;
import com.qq.e.comm.plugin.model.BaseAdInfo;

import org.json.JSONObject;

import app.core.support.text.codec.StringDecoder2;

public class AdReporter {
    public AdReporter() {
    }

    public static void reportFromJson(AdPluginInfo pluginInfo, JSONObject json) {
        if (pluginInfo != null && json != null && pluginInfo.getType() != 1) {
            reportUrl(json.optString(StringDecoder2.instanceRegistry(new byte[0], 117)));
        }

    }

    public static void reportAdInfo(BaseAdInfo adInfo) {
        if (adInfo != null && adInfo.needsReport()) {
            reportUrl(adInfo.getReportUrl());
        }

    }

    private static void reportUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            HttpHelper.request(url, true);
        }

    }
}
