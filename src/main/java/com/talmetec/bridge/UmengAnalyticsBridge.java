/*
 * Sends analytics from the AnalyticsChannel contract to the Umeng SDKs. Lifecycle and plain
 * log-event callbacks do nothing, initialize hands setup to AnalyticsReporter, and both pay
 * methods forward straight to UMGameAgent. onEvent does the real work: it picks a suffix from the
 * event id and copies the caller's map, turning some values into integers. It then adds device
 * attributes, wraps everything with AnalyticsReporter.buildCommonParams and sends one or more
 * events through MobclickAgent.
 */
package com.talmetec.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.AnalyticsReporter;
import app.cache.channel.AnalyticsChannel;
import app.cache.timing.LogUtils;
import app.util.util.string.string.StringDecoder;
import app.util.util.string.string.StringDecoder2;
import com.device.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class UmengAnalyticsBridge extends AnalyticsChannel {
    private static final String EMPTY_KEY = null;

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Logs, then leaves SDK setup to AnalyticsReporter.initSdk; it always returns true, so a setup
     * problem shows only if initSdk throws.
     */
    @Override
    public boolean initialize(Context context) {
        LogUtils.logInfo(StringDecoder.decode(new byte[0], 169), StringDecoder2.decode(new byte[0], 139));
        AnalyticsReporter.initSdk(context);
        return true;
    }

    @Override
    public void onLogEvent(Context context, String id) {
    }

    @Override
    public void onLogEventWithLabel(Context context, String id, String label) {
    }

    /**
     * Arguments pass unchanged to UMGameAgent, with no checks or conversion here.
     */
    @Override
    public void payExtended(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, source);
    }

    @Override
    public void pay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, source);
    }

    /**
     * id and map must be non-null, since id.equals and map.keySet run unchecked and null throws
     * NullPointerException.
     */
    @Override
    public void onEvent(Context context, String id, HashMap<String, String> map) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[0], 75), StringDecoder2.decode(new byte[0], 95) + id);
        HashMap values = new HashMap();
        // The suffix stays empty unless id equals one of six specific ids, and that choice later
        // decides between a composite event name and the plain id.
        String suffix = "";
        if (id.equals(StringDecoder2.decode(new byte[0], 6))) {
            suffix = StringDecoder2.decode(new byte[0], 220);
        } else if (id.equals(StringDecoder2.decode(new byte[0], 212))) {
            suffix = StringDecoder2.decode(new byte[0], 5);
        } else if (id.equals(StringDecoder.decode(new byte[0], 61))) {
            suffix = StringDecoder.decode(new byte[0], 19);
        } else if (id.equals(StringDecoder.decode(new byte[0], 228))) {
            suffix = StringDecoder.decode(new byte[0], 234);
        } else if (id.equals(StringDecoder.decode(new byte[0], 201))) {
            suffix = StringDecoder2.decode(new byte[0], 53);
        } else if (id.equals(StringDecoder2.decode(new byte[0], 49))) {
            suffix = StringDecoder2.decode(new byte[0], 210);
        }
        // One key from the caller's map is skipped and every other entry is copied into values, so
        // the caller's map is not modified.
        for (String key : map.keySet()) {
            if (!StringDecoder2.decode(new byte[0], 153).equals(key)) {
                String value = map.get(key);
                // Values of matching keys are sent as integers when they parse as such
                if (key.contains(StringDecoder2.decode(new byte[0], 151)) && !TextUtils.isEmpty(value)) {
                    try {
                        values.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        values.put(key, value);
                    }
                } else {
                    values.put(key, value);
                }
            }
        }
        // Device attributes are put after the caller's entries, so they overwrite any caller value
        // stored under the same key.
        values.put(StringDecoder2.decode(new byte[0], 144), DeviceInfo.getAppSignature());
        values.put(StringDecoder.decode(new byte[0], 13), DeviceInfo.getAppChannel());
        values.put(StringDecoder2.decode(new byte[0], 109), DeviceInfo.getDeviceIdHash());
        // The two optional attributes are added only when non-empty, so a missing value leaves no
        // key instead of an empty one.
        if (!TextUtils.isEmpty(DeviceInfo.getIdentifierFallback())) {
            values.put(StringDecoder.decode(new byte[0], 150), DeviceInfo.getIdentifierFallback());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredValue2())) {
            values.put(StringDecoder.decode(new byte[0], 44), DeviceInfo.getStoredValue2());
        }
        LogUtils.logInfo(StringDecoder2.decode(new byte[0], 104), StringDecoder.decode(new byte[0], 182) + id + StringDecoder.decode(new byte[0], 58) + suffix + StringDecoder2.decode(new byte[0], 66) + values.toString());
        // values mixes String and Integer entries, which the raw HashMap allows.
        HashMap buildCommonParams = AnalyticsReporter.buildCommonParams(values);
        if (suffix.length() > 0) {
            // For three specific ids, an extra event named from a map field and the suffix is sent
            // before the main composite event.
            if (id.equals(StringDecoder2.decode(new byte[0], 194)) || id.equals(StringDecoder2.decode(new byte[0], 161)) || id.equals(StringDecoder2.decode(new byte[0], 93))) {
                MobclickAgent.onEventObject(context, StringDecoder2.decode(new byte[0], 194) + map.get(StringDecoder.decode(new byte[0], 46)) + StringDecoder.decode(new byte[0], 73) + suffix, buildCommonParams);
            }
            String eventLabel = map.get(StringDecoder2.decode(new byte[0], 47));
            String label;
            // When the suffix contains a given substring, a fixed label replaces the caller's
            // label; otherwise a null map label joins the name as the text "null".
            if (suffix.contains(StringDecoder.decode(new byte[0], 49))) {
                label = StringDecoder.decode(new byte[0], 242);
            } else {
                label = eventLabel;
            }
            MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[0], 246) + map.get(StringDecoder.decode(new byte[0], 208)) + StringDecoder.decode(new byte[0], 68) + label + StringDecoder.decode(new byte[0], 43) + suffix, buildCommonParams);
        } else {
            // With no suffix, the event goes out under its own id.
            MobclickAgent.onEventObject(context, id, buildCommonParams);
        }
    }
}
