package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** URL helpers of the game SDK: query strings and the app facts added to requests. */
public class ActivityReporter {

    /** Adds the app's package and version to request parameters. */
    public static void appendParams(Activity activity, HashMap<String, String> params) {
        if (activity == null) {
            return;
        }
        params.put("packageName", activity.getPackageName());
        params.put("versionName", AppUtils.getVersionName(activity));
        params.put("sdkVersion", AppUtils.getSdkVersion(activity));
    }

    public static String buildUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url == null ? "" : url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The Referer of a request made from a page: the page's scheme and host. */
    public static String buildReferer(String pageUrl) {
        Uri uri = Uri.parse(pageUrl);
        return uri.getScheme() + "://" + uri.getHost();
    }

    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /** The signing pair for request parameters: none is added. */
    public static String[] toKeyValueArray(HashMap params) {
        return new String[0];
    }
}
