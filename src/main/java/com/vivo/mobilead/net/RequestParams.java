/*
 * Builds request URLs and the parameter maps that go with them. fillParams walks a map and hands
 * each entry to appendParams. appendParams, when the value splits into several parts, appends the
 * first part and parses the rest into a map for fillParams, so the two methods recurse into each
 * other. putDeviceInfo fills a caller's map with device, app and identity values, URL-encoding
 * most of them. filterParams copies only the chosen keys into a new map.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.manager.SpManager;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.protect.strings.codec.impl.StringDecoder;
import app.protect.strings.codec.impl.StringDecoder2;

public class RequestParams {

    /**
     * A single zero-length array shared by every caller of getEmptyStrings; having no elements, it
     * has nothing a caller could change.
     */
    private static String[] emptyStrings = new String[]{};

    public static String fillParams(String originalUrl, Map<String, String> map) {
        // A null URL or map returns the URL as given; entries with a null key are skipped below.
        if (originalUrl == null || map == null) {
            return originalUrl;
        }

        String url = originalUrl;
        Iterator iterator = map.entrySet().iterator();
        // Entries are appended in the map's iteration order, which for a HashMap such as the one
        // parseQuery returns is unspecified.
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            String k = entry.getKey();
            String v = entry.getValue();
            if (k != null) {
                url = appendParams(url, k, v);
            }
        }

        // Runs on every return through fillParams, including the recursive calls made from
        // appendParams.
        if (!url.contains(StringDecoder2.decode(new byte[]{}, 159))) {
            return url.replaceFirst(StringDecoder.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 146));
        }
        return url;
    }

    private static String appendParam(String url, String paramKey, String paramValue) {
        String key = paramKey;
        String value = null;
        if (key == null) {
            return url;
        }
        try {
            // If encoding fails, the trace is printed and the raw key is used.
            key = URLEncoder.encode(key, StringDecoder2.decode(new byte[]{}, 86));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (paramValue != null) {
            value = paramValue;
            try {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 166));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null value is never encoded and joins the string as the literal text null.
        return url + StringDecoder.decode(new byte[]{}, 196) + key + StringDecoder.decode(new byte[]{}, 249) + value;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && query.trim().length() > 0) {
            // Each match adds group 1 as the key and group 2 as the value; a repeated key keeps
            // its last value.
            Pattern p = Pattern.compile(StringDecoder2.decode(new byte[]{}, 97));
            Matcher m = p.matcher(query);
            while (m.find()) {
                params.put(m.group(1), m.group(2));
            }
        }
        return params;
    }

    public static String appendParams(String url, String paramName, String paramValue) {
        if (TextUtils.isEmpty(paramName)) {
            return url;
        }
        String[] strings = null;
        // A null or blank value is not split and goes straight to appendParam.
        if (paramValue != null && paramValue.trim().length() > 0) {
            strings = paramValue.split(StringDecoder.decode(new byte[]{}, 244));
        }
        // split drops trailing empty parts, so a value with no separator, or only a trailing one,
        // gives one part and is appended whole.
        if (strings == null || strings.length <= 1) {
            return appendParam(url, paramName, paramValue);
        }
        // The value carries further parameters after its first part; append those as well
        url = appendParam(url, paramName, strings[0]);
        // The substring skips the first part plus one character. For a value that splits into
        // three parts, the first goes under paramName and the remaining two are parsed into a map
        // and appended one by one.
        return fillParams(url, parseQuery(paramValue.substring(strings[0].length() + 1)));
    }

    public static void putDeviceInfo(Map<String, String> params) {
        if (params == null) {
            return;
        }

        // Any exception stops the filling at that point, and the entries already put stay in the
        // map.
        try {
            params.put(StringDecoder.decode(new byte[]{}, 187), urlEncode(android.os.Build.VERSION.RELEASE));
            params.put(StringDecoder2.decode(new byte[]{}, 44), urlEncode(Build.VERSION.SDK_INT + ""));
            params.put(StringDecoder2.decode(new byte[]{}, 130), urlEncode(Build.MANUFACTURER + ""));
            params.put(StringDecoder.decode(new byte[]{}, 97), urlEncode(System.currentTimeMillis() + ""));
            // Unlike most entries, the product name, density, network type, package name, Android
            // ID and user agent are put without urlEncode.
            params.put(StringDecoder2.decode(new byte[]{}, 146), SystemUtils.getProductName());
            final Context cxt = ContextManager.getInstance().getContext();
            // Without a context, every device value in this block is left out, as is the
            // permission flag further down.
            if (cxt != null) {
                params.put(StringDecoder2.decode(new byte[]{}, 172), urlEncode(DeviceInfo.getInstance(cxt).getScreenWidth() + ""));
                params.put(StringDecoder2.decode(new byte[]{}, 212), urlEncode(DeviceInfo.getInstance(cxt).getScreenHeight() + ""));
                params.put(StringDecoder2.decode(new byte[]{}, 182), urlEncode(DeviceInfo.getInstance(cxt).getModel()));
                params.put(StringDecoder2.decode(new byte[]{}, 120), DeviceInfo.getInstance(cxt).getDensity() + "");
                params.put(StringDecoder2.decode(new byte[]{}, 196), DeviceInfo.getInstance(cxt).getNetworkType() + "");
                String language = String.valueOf(ConfigManager.getInstance().getLanguage());
                language = urlEncode(language + "");
                params.put(StringDecoder2.decode(new byte[]{}, 29), language);
                params.put(StringDecoder2.decode(new byte[]{}, 171), urlEncode(DeviceInfo.getInstance(cxt).getOperator()));
                params.put(StringDecoder2.decode(new byte[]{}, 215), ConfigManager.getInstance().getAppPackage());
                String deviceId = DeviceInfo.getInstance(cxt).getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    params.put(StringDecoder2.decode(new byte[]{}, 143), urlEncode(deviceId));
                }
                String netAddress = ConfigManager.getInstance().getNetAddress();
                if (!TextUtils.isEmpty(netAddress)) {
                    params.put(StringDecoder2.decode(new byte[]{}, 60), urlEncode(netAddress));
                }
                params.put(StringDecoder.decode(new byte[]{}, 83), DeviceInfo.getInstance(cxt).getAndroidId());
                params.put(StringDecoder.decode(new byte[]{}, 40), DeviceInfo.getInstance(cxt).getScreenOrientation() + "");
                params.put(StringDecoder.decode(new byte[]{}, 210), DeviceInfo.getInstance(cxt).getBatteryLevel() + "");
                params.put(StringDecoder2.decode(new byte[]{}, 208), DeviceInfo.getInstance(cxt).getUserAgent());
            }
            params.put(StringDecoder.decode(new byte[]{}, 172), String.valueOf(6100));
            params.put(StringDecoder2.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 44));
            params.put(StringDecoder2.decode(new byte[]{}, 148), String.valueOf(3));
            params.put(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 189));
            params.put(StringDecoder.decode(new byte[]{}, 245), urlEncode(String.valueOf(ContextManager.getInstance().getAppId())));
            String muid = null;
            // The configured value is read only when a context exists; otherwise the stored value
            // below is always used.
            if (cxt != null) {
                muid = ConfigManager.getInstance().getMuid();
            }

            // Fall back to the stored value and report the permission state only in that case
            if (TextUtils.isEmpty(muid) || StringDecoder.decode(new byte[]{}, 204).equals(muid)) {
                muid = SpManager.getInstance().getMuid();

                int checkPermission;
                if (cxt != null) {
                    // checkSelfPermission exists only from API 23, so older devices check against
                    // this process's pid and uid instead.
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkPermission = cxt.checkSelfPermission(StringDecoder.decode(new byte[]{}, 231));
                    } else {
                        checkPermission = cxt.checkPermission(StringDecoder2.decode(new byte[]{}, 13), android.os.Process.myPid(), android.os.Process.myUid());
                    }
                    // Records 1 when the permission is granted and 0 otherwise.
                    params.put(StringDecoder2.decode(new byte[]{}, 217), String.valueOf(checkPermission == PackageManager.PERMISSION_GRANTED ? 1 : 0));
                }
            }
            params.put(StringDecoder2.decode(new byte[]{}, 102), urlEncode(muid));
            String oaid = ConfigManager.getInstance().getOaid();
            params.put(StringDecoder2.decode(new byte[]{}, 75), urlEncode(oaid));
            if (!TextUtils.isEmpty(NetUtils.getConnectionType() + "")) {
                params.put(StringDecoder2.decode(new byte[]{}, 129), NetUtils.getConnectionType() + "");
            }
            String vaid = ConfigManager.getInstance().getVaid();
            if (!TextUtils.isEmpty(vaid)) {
                params.put(StringDecoder2.decode(new byte[]{}, 136), vaid);
            }

            // The SIM state is added only when a non-empty value is present here and a context
            // exists.
            String imei = ConfigManager.getInstance().getImei();
            if (!TextUtils.isEmpty(imei)) {
                params.put(StringDecoder2.decode(new byte[]{}, 117), urlEncode(imei));

                if (cxt != null) {
                    params.put(StringDecoder.decode(new byte[]{}, 47), DeviceInfo.getInstance(cxt).getSimState() + "");
                }
            }
            params.put(StringDecoder2.decode(new byte[]{}, 212), ConfigManager.getInstance().getAppVersionName());
            params.put(StringDecoder2.decode(new byte[]{}, 67), ConfigManager.getInstance().getChannel());
            params.put(StringDecoder.decode(new byte[]{}, 99), ConfigManager.getInstance().getAppVersionCode() + "");
            params.put(StringDecoder2.decode(new byte[]{}, 107), ConfigManager.getInstance().getSdkVersionCode() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value makes URLEncoder.encode throw; that exception, like any other, is swallowed, so
     * the input comes back unchanged, null included.
     */
    private static String urlEncode(String value) {
        try {
            value = URLEncoder.encode(value, StringDecoder2.decode(new byte[]{}, 240));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Always returns a new map and never the input. A null or empty map, or a null or empty key
     * list, gives an empty result. Keys not present are skipped, and a key that is present with a
     * null value is copied with that null.
     */
    public static Map<String, String> filterParams(Map<String, String> params, String[] filterKeys) {
        Map<String, String> result = new HashMap<>();
        if (params == null || params.isEmpty()) {
            return result;
        }

        if (filterKeys == null || filterKeys.length <= 0) {
            return result;
        }

        for (String key : filterKeys) {
            if (params.containsKey(key)) {
                result.put(key, params.get(key));
            }
        }

        return result;
    }

    public static String[] getEmptyStrings() {
        return emptyStrings;
    }
}
