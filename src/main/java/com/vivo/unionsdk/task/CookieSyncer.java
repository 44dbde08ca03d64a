/*
 * Restores and stores WebView cookies keyed by an identifier. attach saves the application context
 * in a static field used by every other method, so it has to run first. syncCookies picks the
 * identifier from plugin info, falling back to device info, loads the stored cookie string, splits
 * it into name/value pairs and writes each into CookieManager. After its null check on the
 * callback, syncCookies calls onComplete on every path, including failures. writeCookie replaces
 * the stored string for an identifier.
 */
package com.vivo.unionsdk.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.account.PayParams;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.DeviceUtils;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.core.util.codec.strings.StringDecoder;
import app.core.util.codec.strings.StringDecoder2;

public class CookieSyncer {
    private static Context appContext;

    private CookieSyncer() {
    }

    public static CookieSyncer attach(Context context) {
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    /**
     * Splits on a decoded separator, skips empty segments and keeps only segments that split into
     * exactly two parts; names are trimmed, values are not, and a repeated name keeps its last
     * value.
     */
    private static Map parseCookies(String cookies) {
        Map parsed = new HashMap();
        if (TextUtils.isEmpty(cookies)) return parsed;
        String[] pairs = cookies.split(StringDecoder.timer(new byte[]{}, 214));
        for (String segment : pairs) {
            if (TextUtils.isEmpty(segment)) {
                continue;
            }

            String[] pair = segment.split(StringDecoder.timer(new byte[]{}, 166));
            if (pair.length == 2) {
                parsed.put(pair[0].trim(), pair[1]);
            }
        }
        return parsed;
    }

    public String getDeviceInfo() {
        return DeviceUtils.readDeviceInfo(appContext);
    }

    public void syncCookies(InitCallback callback) {
        if (callback == null) return;
        String identifier = null;
        // When plugin info exists but its identifier is empty, device info is used and shown; when
        // plugin info is null the identifier stays null and the method ends without touching
        // cookies.
        PayParams channelInfo = CookieHelper.parsePluginInfo(StringDecoder.timer(new byte[]{}, 199));
        if (channelInfo != null) {
            identifier = channelInfo.getIdentifier();
            if (TextUtils.isEmpty(identifier)) {
                identifier = DeviceUtils.readDeviceInfo(appContext);
                String warn = StringDecoder2.instanceRegistry(new byte[]{}, 117) + identifier;
                Logger.error(StringDecoder2.instanceRegistry(new byte[]{}, 173), warn);
                AccountManager.getInstance().showMessage(identifier);
            }
        }
        if (TextUtils.isEmpty(identifier)) {
            Logger.error(StringDecoder2.instanceRegistry(new byte[]{}, 147), StringDecoder2.instanceRegistry(new byte[]{}, 41));
            callback.onComplete();
            return;
        }
        try {
            String raw = DeviceUtils.loadCookies(appContext, identifier);
            // This return still runs the finally block, so the callback completes even when
            // nothing is stored.
            if (TextUtils.isEmpty(raw)) return;
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            Map cookies = parseCookies(raw);
            Iterator iter = cookies.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iter.next();
                CookieManager inner = CookieManager.getInstance();
                // Each pair is written to the same decoded URL as name, decoded separator and
                // value.
                inner.setCookie(StringDecoder2.instanceRegistry(new byte[]{}, 104), mapEntry.getKey() + StringDecoder2.instanceRegistry(new byte[]{}, 125) +
                        mapEntry.getValue());
            }
            // flush only exists from API 21, so older versions skip it.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            Logger.warn(StringDecoder2.instanceRegistry(new byte[]{}, 213), StringDecoder.timer(new byte[]{}, 29)
                    + e.toString());
        } finally {
            callback.onComplete();
        }

    }

    /**
     * Returns false for null info, an empty identifier or payload, or any exception; otherwise the
     * old entry is removed first and the result of saveCookie is returned.
     */
    public boolean writeCookie(PayParams info, String payload) {
        String identifier = info != null ? info.getIdentifier() : null;
        boolean success = false;
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(payload)) return success;
        try {
            DeviceUtils.removeCookie(appContext, identifier);
            boolean saved = DeviceUtils.saveCookie(appContext, identifier, payload);
            success = saved;
        } catch (Exception e) {
            String error = StringDecoder.timer(new byte[]{}, 17) + e.toString();
            Logger.error(StringDecoder2.instanceRegistry(new byte[]{}, 5), error);
        }
        return success;
    }

    public static final class InstanceHolder {
        private static final CookieSyncer instance = new CookieSyncer();

        public static CookieSyncer getInstance() {
            return instance;
        }

    }
}
