/*
 * Resolves a display color for an ad's floating zone from a JSON array stored in settings, and
 * builds and checks floating-zone data parsed from ad JSON. getZoneColor starts from a fixed
 * default color, picks a lookup key by product type, and scans every object in the configured
 * array for that key. parseFloatingZone returns a DpaFloatingZone only when both title and desc
 * are nonempty, and returns null otherwise. hasValidZone applies the same title and desc test to
 * the zone already held by an ad.
 */
package com.qq.e.comm.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.model.DpaFloatingZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.guard.strings.decode.core.StringDecoder;
import app.guard.strings.decode.core.StringDecoder2;

public class DpaZoneUtil {

    public static int getZoneColor(BaseAdInfo adInfo) {
        // This default is returned when adInfo is null, when the config cannot be parsed, or when
        // no entry has the key.
        int color = Color.parseColor(StringDecoder.decode(new byte[]{},8));

        if (null != adInfo) {
            String zoneConfig = GDTADManager.getInstance().getSM().getString(StringDecoder2.decode(new byte[]{},26));
            GDTLogger2.logWithTag(StringDecoder2.decode(new byte[]{},113), StringDecoder2.decode(new byte[]{},177)
                    + zoneConfig);
            // An empty or missing setting falls back to a built-in JSON string, so the lookup
            // below always has input.
            if (TextUtils.isEmpty(zoneConfig)) {
                zoneConfig = StringDecoder2.decode(new byte[]{},232);
            }

            String key = StringDecoder.decode(new byte[]{},195);
            // Product type 25 uses one fixed key; every other type uses the ad's own color config
            // key.
            if (adInfo.getProductType() != 25) {
                key = adInfo.getColorConfigKey();
            }
            try {

                JSONArray json = new JSONArray(zoneConfig);
                int len = json.length();
                // The loop has no break, so a later entry with the key overrides an earlier one;
                // for [{"k":"#FF0000"},{"k":"#00FF00"}] the result is green.
                for (int i = 0; i < len; i++) {
                    JSONObject obj = json.getJSONObject(i);
                    String str = obj.optString(key);
                    if (!TextUtils.isEmpty(str)) {
                        // A malformed color throws IllegalArgumentException, which ends the loop;
                        // color keeps the value from the last entry that parsed.
                        color = Color.parseColor(str);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }
    public static boolean hasValidZone(BaseAdInfo adInfo) {
        // This is the same title-and-desc test parseFloatingZone uses, so a zone built by that
        // method always passes it.
        return (null != adInfo && null != adInfo.getDpaFloatingZone() && !TextUtils.isEmpty(adInfo.getDpaFloatingZone().title) && !TextUtils
                .isEmpty(adInfo.getDpaFloatingZone().desc));
    }

    public static DpaFloatingZone parseFloatingZone(JSONObject param) {
        // param must not be null; optString gives an empty string for missing keys, so absent
        // fields never throw.
        DpaFloatingZone zone = new DpaFloatingZone();
        zone.title = param.optString(StringDecoder.decode(new byte[]{},73));
        zone.desc = param.optString(StringDecoder2.decode(new byte[]{},88));

        // If either required field is empty, null is returned and the optional fields are never
        // read.
        if (TextUtils.isEmpty(zone.title) || TextUtils.isEmpty(zone.desc)) {
            zone = null;
        } else {

            JSONArray tracesArray = param.optJSONArray(StringDecoder.decode(new byte[]{},231));
            // traceUrls keeps its default when the array is absent or empty; otherwise it holds
            // one string per element, in the same order.
            if (null != tracesArray && tracesArray.length() > 0) {
                zone.traceUrls = new String[tracesArray.length()];
                for (int i = 0, len = tracesArray.length(); i < len; i++) {
                    zone.traceUrls[i] = tracesArray.optString(i);
                }
            }
            zone.iconUrl = param.optString(StringDecoder.decode(new byte[]{},226));

            zone.subTitle = param.optString(StringDecoder.decode(new byte[]{},156));

            zone.buttonText = param.optString(StringDecoder.decode(new byte[]{},126));
            // An empty button text is replaced by one of two fixed labels, chosen by whether
            // AppInfoParser treats the ad as a download app.
            if (TextUtils.isEmpty(zone.buttonText)) {
                zone.buttonText = AppInfoParser.isDownloadApp(param) ? StringDecoder2.decode(new byte[]{},113)
                        : StringDecoder2.decode(new byte[]{},56);
            }
            GDTLogger2.logWithTag(StringDecoder.decode(new byte[]{},175), StringDecoder.decode(new byte[]{},81)
                    + zone.toString());
        }

        return zone;
    }
}
