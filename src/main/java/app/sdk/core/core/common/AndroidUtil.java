/*
 * Sends analytics events and runs background HTTP posts. The reportEvent overloads wrap a key and
 * value into a one-entry map and pass it to sendEvent, which copies the properties, logs the key
 * and forwards them to AnalyticsHelper. reportStage moves a shared static stage counter forward,
 * records the first call time in startTime, and reports a per-stage event with the elapsed time
 * attached. fetch posts an empty body through ThreadHelper and hands the response body to a
 * callback.
 */
package app.sdk.core.core.common;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.device.util.DeviceInfo;
import com.talmetec.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.cache.http.ApiClient;
import app.cache.http.HttpResponse;
import app.cache.timing.LogUtils;
import app.cache.timing.Preferences;
import app.cache.timing.ThreadHelper;
import app.core.core.common.common.StringDecoder;
import app.core.core.common.common.StringDecoder2;

public final class AndroidUtil {

    /**
     * Highest stage seen so far; starting at -1 lets any stage of 0 or more through on the first
     * call.
     */
    public static int stage = -1;
    public static long startTime = 0L;

    public interface ResultCallback {
        void onResult(String response);
    }

    public static void reportEvent(String key) {
        reportEvent(key, key);
    }

    public static void reportEvent(String key, String value) {
        ArrayMap<String, String> map = new ArrayMap<>(1);
        map.put(key, value);
        reportEvent(key, map);
    }

    public static void reportEvent(String key, Map<String, String> properties) {
        sendEvent(key, properties, false);
    }

    public static void reportStage(int s) {
        // Stages only move forward: a repeated or lower stage returns here, so each stage is
        // reported at most once while this static state lives.
        if (s <= stage) return;
        stage = s;

        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        // Stages other than 1, 2 and 3 leave the key empty, so they still update stage and
        // startTime but send nothing.
        String key = "";
        switch (stage) {
            case 1:
                key = StringDecoder.decode(new byte[]{}, 248);
                break;
            case 2:
                key = StringDecoder.decode(new byte[]{}, 176);
                break;
            case 3:
                key = StringDecoder2.decode(new byte[]{}, 201);
                break;
        }

        if (key.length() > 0) {
            ArrayMap<String, String> map = new ArrayMap<>(1);
            map.put(
                StringDecoder.decode(new byte[]{}, 67),
                Build.CPU_ABI
            );
            // A negative difference, from the clock moving back, is sent as -1; for example 12345
            // ms is sent as 12300 and 700000 ms as 600000.
            long diff = System.currentTimeMillis() - startTime;
            // elapsed time, capped at 10 minutes and rounded down to 100 ms
            map.put(
                StringDecoder.decode(new byte[]{}, 5),
                "" + (diff > 600000L ? 600000L : (diff < 0L ? -1L : diff / 100L * 100L))
            );
            // For one key the same map is also reported under a second event name, before the
            // stage event itself.
            if (key.equals(
                StringDecoder.decode(new byte[]{}, 194)
            )) {
                reportEvent(
                    StringDecoder2.decode(new byte[]{}, 123),
                    map
                );
            }
            reportEvent(key, map);
            // For one key, when an integer preference reads 0, an extra event carrying the device
            // install time is sent after a preference is set to 1.
            if (TextUtils.equals(
                key, StringDecoder2.decode(new byte[]{}, 12)) && Preferences.getInt(
                    StringDecoder2.decode(new byte[]{}, 128),
                    0) == 0
            ) {
                Map<String, String> params = new HashMap<>();
                params.put(
                    StringDecoder2.decode(new byte[]{}, 27),
                    ""
                    + DeviceInfo.getInstallTime()
                );
                Preferences.putInt(
                    StringDecoder2.decode(new byte[]{}, 127), 1
                );
                reportEvent(
                    StringDecoder.decode(new byte[]{}, 135), params
                );
            }
        }
    }

    /**
     * Copies the properties into a new HashMap, so the caller's map is not passed on; null
     * properties send an empty map.
     */
    public static void sendEvent(String key, Map<String, String> properties, boolean EventAppsFlyer) {
        Map<String, String> params = new HashMap<>();

        if (properties != null) {
            Set<String> keys = properties.keySet();
            for (String k : keys) {
                params.put(k, properties.get(k));
            }
        }

        String logTag = StringDecoder2.decode(new byte[]{}, 231) + key;
        LogUtils.logDebug(
            StringDecoder2.decode(new byte[]{}, 203), 
            logTag
        );

        AnalyticsHelper.trackEventWithParams(key, new HashMap<String, Object>(params));


    }

    /**
     * Returns at once after logging; the post and the callback both run inside the Runnable given
     * to ThreadHelper.execute, not in fetch itself.
     */
    public static void fetch(final String url, final ResultCallback callback) {
        String logTag = StringDecoder.decode(new byte[]{}, 155) + url;
        LogUtils.logDebug(
            StringDecoder2.decode(new byte[]{}, 187),
            logTag
        );

        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new ApiClient().post(url, "");
                // Only status 200 counts as success; any other code gives the callback an empty
                // string, the same as a 200 with an empty body.
                if (response.getCode() == 200) {
                    String logTag = StringDecoder.decode(new byte[]{}, 12) + response.getBody();
                    LogUtils.logDebug(
                        StringDecoder.decode(new byte[]{}, 251),
                        logTag
                    );
                    if (callback != null) {
                        callback.onResult(response.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    LogUtils.logDebug(
                        StringDecoder.decode(new byte[]{}, 75),
                        StringDecoder2.decode(new byte[]{}, 81)
                    );
                }
            }
        });
    }

    public static long getStartTime() {
        return startTime;
    }
}
