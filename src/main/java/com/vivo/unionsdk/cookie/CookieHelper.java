/*
 * Reads and writes WebView cookies through the shared CookieManager so that pages on allowed hosts
 * receive device, app and channel details, and turns cookies already stored for a URL back into
 * result objects. setDeviceCookies first asks DomainChecker whether the URL is allowed. It then
 * either lets syncCookiesIfNeeded rebuild the signed identifier set from stored cookies or builds
 * that set itself with buildParams, adds build, package, version and channel entries, and writes
 * everything through setCookies. parsePluginInfo and parseCookieInfo both go through parseCookies,
 * which splits the stored cookie string into a key-value map. All state lives in the process-wide
 * CookieManager; the class keeps none of its own.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.vivo.sdkplugin.account.PayParams;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.account.ChannelInfoManager;
import com.vivo.unionsdk.pay.ChannelInfo;
import com.vivo.unionsdk.utils.ActivityReporter;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.DeviceInfo;
import com.vivo.unionsdk.utils.Logger;
import com.vivo.unionsdk.utils.MiitHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.shield.runtime.text.decoder.StringDecoder;
import app.shield.runtime.text.decoder.StringDecoder2;

public class CookieHelper {

    public CookieHelper() {
    }

    /**
     * Builds a PayParams from the cookies stored for url, copying five keyed entries into its
     * fields. An absent key gives a null field, and with no stored cookie every field is null and
     * the login data is an empty map.
     */
    public static PayParams parsePluginInfo(String url) {
        Map cookies = parseCookies(url);
        String title = (String)cookies.get(StringDecoder2.decode(new byte[]{}, 148));
        String downloadUrl = (String)cookies.get(StringDecoder2.decode(new byte[]{}, 125));
        String packageName = (String)cookies.get(StringDecoder2.decode(new byte[]{}, 81));
        String description = (String)cookies.get(StringDecoder2.decode(new byte[]{}, 128));
        String version = (String)cookies.get(StringDecoder.decode(new byte[]{}, 46));
        String logMessage = StringDecoder.decode(new byte[]{}, 135) + packageName + StringDecoder2.decode(new byte[]{}, 48) + downloadUrl + StringDecoder2.decode(new byte[]{}, 12) + description + StringDecoder.decode(new byte[]{}, 233) + title;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 148), logMessage);
        PayParams params = new PayParams();
        params.setDescription(description);
        params.setPackageName(packageName);
        params.setDownloadUrl(downloadUrl);
        params.setTitle(title);
        params.setVersion(version);
        // The whole map, including keys not copied into fields above, is handed over as login
        // data.
        params.setLoginData(cookies);
        return params;
    }

    /**
     * Does nothing unless context is non-null and DomainChecker accepts url.
     */
    public static void setDeviceCookies(Context context, String url) {
        if (context != null && DomainChecker.isWhitelistedUrl(url)) {
            HashMap params = new HashMap();
            // When syncCookiesIfNeeded returns true it has already written the signed identifier
            // cookies itself, so params stays empty here and only the entries added below are
            // written. Otherwise buildParams supplies the identifiers, with null in place of the
            // two values the sync would have read from stored cookies.
            if (!syncCookiesIfNeeded(context, url)) {
                params = buildParams(context, (String)null, (String)null);
            }

            String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
            params.put(StringDecoder2.decode(new byte[]{}, 58), sdkInt);
            String release = Build.VERSION.RELEASE;
            params.put(StringDecoder2.decode(new byte[]{}, 137), release);
            String packageName = context.getPackageName();
            params.put(StringDecoder.decode(new byte[]{}, 223), packageName);
            // A query value is copied only when url contains the marker string and the parsed
            // parameters hold the key; otherwise that cookie is simply not set.
            if (!TextUtils.isEmpty(url) && url.contains(StringDecoder2.decode(new byte[]{}, 43))) {
                Map urlParams = ActivityReporter.parseUrlParams(url);
                if (urlParams != null && urlParams.containsKey(StringDecoder.decode(new byte[]{}, 53))) {
                    Object urlValue = urlParams.get(StringDecoder.decode(new byte[]{}, 53));
                    params.put(StringDecoder2.decode(new byte[]{}, 89), urlValue);
                }
            }

            // Always the string "0"; its key comes from the same decode call that
            // syncCookiesIfNeeded uses to pick its second stored value.
            String zero = String.valueOf(0);
            params.put(StringDecoder.decode(new byte[]{}, 252), zero);
            String versionName = AppUtils.getVersionName(context);
            params.put(StringDecoder2.decode(new byte[]{}, 173), versionName);
            String channel = ChannelInfoManager.getInstance().getChannel();
            params.put(StringDecoder.decode(new byte[]{}, 91), channel);
            // Test mode selects one of two fixed flag strings.
            String testFlag = AppUtils.isTestMode() ? StringDecoder.decode(new byte[]{}, 48) : StringDecoder.decode(new byte[]{}, 177);
            params.put(StringDecoder2.decode(new byte[]{}, 56), testFlag);
            params.put(StringDecoder.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 200));
            // Writes to a fixed URL rather than to url, so the cookies land under that address
            // whichever allowed page triggered the call.
            setCookies(StringDecoder2.decode(new byte[]{}, 172), params);
        }
    }

    /**
     * Returns the raw cookie string for url exactly as CookieManager gives it, without parsing.
     */
    public static String getCookie2(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * Splits the cookie string into entries and each entry into a key and a value, both with
     * String.split, so the separators are regular expressions. An entry that doesn't split into
     * exactly two parts is dropped; that includes one with an empty value, because split discards
     * trailing empty strings. Keys are trimmed but values are not, and a later duplicate key
     * overwrites an earlier one. An empty or null cookie string gives an empty map.
     */
    private static Map parseCookies(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        HashMap result = new HashMap();
        if (TextUtils.isEmpty(cookie)) {
            return result;
        } else {
            String[] entries = cookie.split(StringDecoder.decode(new byte[]{}, 180));
            String[] entryArray = entries;
            int count = entries.length;

            for(int i = 0; i < count; ++i) {
                String entry = entryArray[i];
                if (!TextUtils.isEmpty(entry)) {
                    String[] pair = entry.split(StringDecoder.decode(new byte[]{}, 70));
                    if (pair.length == 2) {
                        result.put(pair[0].trim(), pair[1]);
                    }
                }
            }

            return result;
        }
    }

    /**
     * Missing keys reach the ChannelInfo constructor as null.
     */
    public static ChannelInfo parseCookieInfo(String url) {
        Map cookies = parseCookies(url);
        String first = (String)cookies.get(StringDecoder.decode(new byte[]{}, 139));
        String second = (String)cookies.get(StringDecoder2.decode(new byte[]{}, 144));
        String third = (String)cookies.get(StringDecoder.decode(new byte[]{}, 24));
        return new ChannelInfo(first, second, third);
    }

    /**
     * Collects the identifier set: device IDs from putDeviceIds, the IMEI, the Android ID, the two
     * passed-in cookie values and the time since boot, each run through SdkConfig.encode before it
     * is stored.
     */
    private static HashMap buildParams(Context context, String firstCookie, String secondCookie) {
        HashMap params = new HashMap();
        putDeviceIds(params, context);
        String imei = DeviceInfo.getImei();
        imei = SdkConfig.encode(imei);
        params.put(StringDecoder2.decode(new byte[]{}, 106), imei);
        String androidId = DeviceInfo.getAndroidId();
        androidId = SdkConfig.encode(androidId);
        params.put(StringDecoder2.decode(new byte[]{}, 41), androidId);
        String encodedSecond = SdkConfig.encode(secondCookie);
        params.put(StringDecoder.decode(new byte[]{}, 125), encodedSecond);
        String encodedFirst = SdkConfig.encode(firstCookie);
        params.put(StringDecoder2.decode(new byte[]{}, 5), encodedFirst);
        String elapsed = SdkConfig.encode(String.valueOf(SystemClock.elapsedRealtime()));
        params.put(StringDecoder.decode(new byte[]{}, 209), elapsed);
        // The signature covers the map as it stands at this point, so it must stay the last step
        // here; entries added later, such as those setDeviceCookies appends, are not covered by
        // it.
        String signature = UrlParamSigner.signParams(context, params);
        params.put(StringDecoder.decode(new byte[]{}, 174), signature);
        return params;
    }

    @TargetApi(21)
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21 the removal runs without a callback and flush persists the cleared store;
        // older releases use the deprecated synchronous call.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies((ValueCallback)null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * Skips silently when url or params is null or the map is empty.
     */
    private static void setCookies(String url, Map params) {
        if (url != null && params != null) {
            if (params.size() > 0) {
                CookieManager cookieManager = CookieManager.getInstance();
                // Cookie acceptance is switched on before writing, so the writes below take effect
                // even if it had been turned off.
                cookieManager.setAcceptCookie(true);
                Iterator iterator = params.entrySet().iterator();

                while(iterator.hasNext()) {
                    java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                    String key = (String)entry.getKey();
                    String value = (String)entry.getValue();
                    // Each entry becomes its own setCookie call, built from the key, a separator,
                    // the value and a fixed suffix.
                    cookieManager.setCookie(url, key + StringDecoder.decode(new byte[]{}, 112) + value + StringDecoder2.decode(new byte[]{}, 30));
                }

            }
        }
    }

    private static void putDeviceIds(HashMap params, Context context) {
        // The three extra IDs are added only from API 28. If DeviceInfo returns no info, the keys
        // are still written, with empty strings.
        if (Build.VERSION.SDK_INT >= 28) {
            MiitHelper.IdInfo idInfo = DeviceInfo.getIdInfo(context);
            String vaid;
            String aaid;
            String empty;
            if (idInfo != null) {
                String oaid = idInfo.getOaid();
                oaid = SdkConfig.encode(oaid);
                params.put(StringDecoder2.decode(new byte[]{}, 198), oaid);
                vaid = idInfo.getVaid();
                vaid = SdkConfig.encode(vaid);
                params.put(StringDecoder2.decode(new byte[]{}, 107), vaid);
                aaid = idInfo.getAaid();
                aaid = SdkConfig.encode(aaid);
                params.put(StringDecoder2.decode(new byte[]{}, 81), aaid);
            } else {
                empty = "";
                params.put(StringDecoder2.decode(new byte[]{}, 98), empty);
                vaid = "";
                params.put(StringDecoder.decode(new byte[]{}, 149), vaid);
                aaid = "";
                params.put(StringDecoder.decode(new byte[]{}, 69), aaid);
            }
        }

        SharedPreferences preferences;
        if (context != null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The MAC address is added only when this default-preferences flag is true; a missing
            // flag counts as false.
            boolean enabled = preferences.getBoolean(StringDecoder.decode(new byte[]{}, 118), false);
            if (enabled) {
                String macAddress = DeviceInfo.getMacAddress(context);
                macAddress = SdkConfig.encode(macAddress);
                params.put(StringDecoder.decode(new byte[]{}, 32), macAddress);
            }
        }

    }

    // Rebuilds the parameter cookies from values already stored for the URL; false if none are stored.
    public static boolean syncCookiesIfNeeded(Context context, String url) {
        // Outside an allowed host, or with a null context, it returns false without touching any
        // cookies.
        if (context != null && DomainChecker.isWhitelistedUrl(url)) {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(url);
            if (TextUtils.isEmpty(cookie)) {
                return false;
            } else {
                String[] entries = cookie.split(StringDecoder.decode(new byte[]{}, 51));
                String firstCookie = "";
                String secondCookie = "";
                String[] entryArray = entries;
                int count = entries.length;

                for(int i = 0; i < count; ++i) {
                    String entry = entryArray[i];
                    if (!TextUtils.isEmpty(entry)) {
                        // Only the two keys below are read; if either is missing, its value stays
                        // the empty string and is still passed to buildParams.
                        String[] pair = entry.split(StringDecoder2.decode(new byte[]{}, 227));
                        if (pair.length == 2) {
                            if (TextUtils.equals(pair[0].trim(), StringDecoder.decode(new byte[]{}, 53))) {
                                firstCookie = pair[1];
                            } else if (TextUtils.equals(pair[0].trim(), StringDecoder.decode(new byte[]{}, 252))) {
                                secondCookie = pair[1];
                            }
                        }
                    }
                }

                String targetUrl = url;
                // URLs containing this marker get their cookies written under a fixed URL instead
                // of their own.
                if (url.contains(StringDecoder2.decode(new byte[]{}, 105))) {
                    targetUrl = StringDecoder.decode(new byte[]{}, 97);
                }

                HashMap params = buildParams(context, firstCookie, secondCookie);
                setCookies(targetUrl, params);
                // Returns true whenever a stored cookie string exists, even if neither key was
                // found in it.
                return true;
            }
        } else {
            return false;
        }
    }
}
