/*
 * Sets up the Umeng analytics and game SDK once per process, registers a crash client by
 * reflection, and sends events that carry device fields and timing values. initSdk must run first.
 * It records startTimeMillis, which buildEventParams measures elapsed time from, and it configures
 * the SDK that emitEvent reports to. trackEvent, reportEvent and trackEventWithDuration each build
 * a map through buildEventParams. emitEvent then merges that map with buildCommonParams before
 * handing it to MobclickAgent. logEvent takes a separate route through EventBridge.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.util.DeviceInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.base.base.util.util.StringCipher;
import app.base.base.util.util.StringDecoder;
import app.ads.splash.AdHost;
import app.core.base.util.sdk.EventBridge;
import app.cache.timing.AndroidUtil;
import app.cache.timing.LogUtils;
import app.crash.callback.CrashClientBridge;

public class AnalyticsReporter {
    public static final String TAG = StringDecoder.decode(new byte[]{}, 52);
    private static String channel = "";
    private static boolean initialized = false;
    /**
     * Wall-clock time captured by initSdk, used as the reference for the elapsed-milliseconds
     * value in buildEventParams.
     */
    private static long startTimeMillis;

    /**
     * Any Throwable, including a missing class or method, is caught and logged, so crash setup can
     * never abort initSdk.
     */
    private static void initCrashSdk() {
        try {
            CrashClientBridge client = new CrashClientBridge();
            // The crash client is registered through a static method looked up by reflection
            Class<?> cls = Class.forName(StringCipher.decode(new byte[]{}, 60));
            Method m = cls.getMethod(StringCipher.decode(new byte[]{}, 230), ICrashClient.class);
            // The null receiver requires the looked-up method to be static.
            m.invoke(null, client);
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 3));
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.logInfo(StringCipher.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 124) + t);
        }
    }

    public static void initSdk(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before any SDK call, so a second call does not retry setup even if this
        // one fails partway.
        initialized = true;

        startTimeMillis = System.currentTimeMillis();

        UMGameAgent.init(context);
        String appKey = AndroidUtil.getMetaData(context, StringDecoder.decode(new byte[]{}, 234));
        String chn = AndroidUtil.getMetaData(context, StringDecoder.decode(new byte[]{}, 13));
        String deviceId = DeviceInfo.getUniqueId();

        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 185) + deviceId);

        UMConfigure.init(context, appKey, deviceId, UMConfigure.DEVICE_TYPE_PHONE, chn);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        initCrashSdk();
    }

    /**
     * Starts with the app channel and the signature, and adds the two optional identifiers only
     * when they are non-empty. Caller entries are copied last, so a caller key equal to one of
     * these replaces the device value. A null map yields the device fields alone.
     */
    public static HashMap<String, Object> buildDeviceInfo(Map<String, String> dataMap) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(StringDecoder.decode(new byte[]{}, 13), DeviceInfo.getAppChannel());

        if (!TextUtils.isEmpty(DeviceInfo.getIdentifierFallback())) {
            params.put(StringDecoder.decode(new byte[]{}, 40), DeviceInfo.getIdentifierFallback());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredValue2())) {
            params.put(StringCipher.decode(new byte[]{}, 4), DeviceInfo.getStoredValue2());
        }

        params.put(StringDecoder.decode(new byte[]{}, 21), DeviceInfo.getAppSignature());

        if (dataMap != null) {
            for (String key : dataMap.keySet()) {
                params.put(key, dataMap.get(key));
            }
        }

        return params;
    }

    /**
     * Built the same way as buildDeviceInfo but with Object values. emitEvent passes every
     * non-null event map through it, so device fields are present whatever built the map.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, Object> dataMap) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put(StringDecoder.decode(new byte[]{}, 83), DeviceInfo.getAppChannel());
        if (!TextUtils.isEmpty(DeviceInfo.getIdentifierFallback())) {
            params.put(StringCipher.decode(new byte[]{}, 201), DeviceInfo.getIdentifierFallback());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredValue2())) {
            params.put(StringDecoder.decode(new byte[]{}, 252), DeviceInfo.getStoredValue2());
        }

        params.put(StringCipher.decode(new byte[]{}, 41), DeviceInfo.getAppSignature());

        if (dataMap != null) {
            for (String key : dataMap.keySet()) {
                params.put(key, dataMap.get(key));
            }
        }

        return params;
    }

    public static void logEvent(String eventID) {
        Log.d(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 8) + eventID);
        // Events are forwarded only when the bridge instance exists; otherwise only the debug log
        // line is written.
        if (EventBridge.TAG != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(StringDecoder.decode(new byte[]{}, 82), eventID);
            map.put(StringCipher.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 28));
            EventBridge.TAG.emitEvent(StringCipher.decode(new byte[]{}, 90), map);
        }
    }

    public static void trackEvent(String eventId) {
        // For this one event ID, the current Wi-Fi SSID is stored in channel before the event is
        // sent.
        if (StringDecoder.decode(new byte[]{}, 89).equals(eventId)) {
            channel = DeviceInfo.getWifiSsid();
        }

        HashMap<String, Object> props = buildEventParams(eventId, 0);

        emitEvent(eventId, props);
    }

    public static void emitEvent(String eventId, Map<String, Object> props) {
        Log.i(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 182) + eventId + StringCipher.decode(new byte[]{}, 66) + props);

        // Without a context from AdHost the event is logged but not sent.
        Context context = AdHost.obtain().getContext();
        if (context != null) {
            // A null map sends the event with no attributes; a non-null map is merged with the
            // common device parameters first.
            if (props != null) {
                MobclickAgent.onEventObject(context, eventId, buildCommonParams(props));
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    public static void reportEvent(String eventId, Map<String, Object> props) {
        HashMap<String, Object> params = buildEventParams(eventId, 0);
        // Caller properties are applied after the generated ones, so they replace generated values
        // that share a key.
        if (props != null) {
            params.putAll(props);
        }
        emitEvent(eventId, params);
    }

    public static void trackEventWithDuration(String eventId, int duration) {
        Log.i(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 66) + eventId);

        HashMap<String, Object> props = buildEventParams(eventId, duration);

        emitEvent(eventId, props);
    }

    private static HashMap<String, Object> buildEventParams(String eventId, int duration) {
        HashMap<String, Object> params = buildDeviceInfo(null);

        // Milliseconds since initSdk; negative values, such as after a clock change, are clamped
        // to 0.
        int _duration = (int) (System.currentTimeMillis() - startTimeMillis);
        if (_duration < 0) {
            _duration = 0;
        }

        params.put(StringCipher.decode(new byte[]{}, 194), _duration);

        // Zero means no duration was given, so the code falls back to whole seconds since
        // AndroidUtil's start time. The cast applies before the division, so 12500 ms gives 12.
        if (duration == 0) {
            duration = (int) (System.currentTimeMillis() - app.sdk.core.core.common.AndroidUtil.getStartTime()) / 1000;
        }

        // Durations above 40 seconds are reported as 40
        if (duration > 40) {
            // For example, 95 seconds stores the number 40 and the text "40", plus a third entry
            // that is written only in this branch.
            params.put(StringDecoder.decode(new byte[]{}, 193), 40);
            params.put(StringDecoder.decode(new byte[]{}, 25), "" + 40);
            params.put(StringCipher.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 198));
        } else {
            // Values up to 40 are stored under this branch's own keys, e.g. 12 as the number 12
            // and the text "12".
            params.put(StringCipher.decode(new byte[]{}, 98), duration);
            params.put(StringCipher.decode(new byte[]{}, 224), "" + duration);
        }

        return params;
    }
}
