/*
 * Sends statistics events to the registered Statistics sink, each on a new background thread.
 * reportStatus always sends two boolean flags and two rates read from MediationAdapter. report
 * forwards caller-supplied parameters, but only when isEnabled finds a config switch equal to 1.
 * Both methods read Registry.statistics inside the thread and silently skip when it is null. Each
 * logs on the calling thread after starting its thread, so the log line can appear before the
 * report is sent.
 */
package app.sdk.stats.report.event;

import android.text.TextUtils;

import com.ads.mediation.MediationAdapter;
import com.config.ConfigStore;
import com.vivo.ad.model.AdModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache.timing.LogUtils;
import app.sdk.core.base.registry.Registry;
import app.sdk.core.base.registry.stats.Statistics;
import app.ads.splash.AdHost;
import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.StringDecoder2;

/**
 * 上报统计事件
 */
public class ReportHelper {
    public static int counter;



    public static void preload(AdModel adModel) {


    }
    public static HashMap<String,String> cache = new HashMap<>();





    /**
     * Each flag is mapped to one of two fixed strings, and the rates are turned into strings by
     * concatenation.
     */
    public static void reportStatus(final boolean x5, final boolean x6) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sink is checked when the thread runs rather than at call time.
                if (Registry.statistics != null) {
                    HashMap<String, String> params = new HashMap<>();

                    params.put(StringDecoder.decode(new byte[]{}, 109), x5 ? StringDecoder2.decode(new byte[]{}, 240) : StringDecoder.decode(new byte[]{}, 200));
                    params.put(StringDecoder.decode(new byte[]{}, 130), x6 ? StringDecoder.decode(new byte[]{}, 71) :StringDecoder2.decode(new byte[]{}, 118));
                    params.put(StringDecoder2.decode(new byte[]{}, 185), MediationAdapter.x5_rate+"");
                    params.put(StringDecoder2.decode(new byte[]{}, 58), MediationAdapter.x6_rate+"");
                    Registry.statistics.report(AdHost.obtain().getApplication(), StringDecoder.decode(new byte[]{}, 142), params);
                }
            }
        }).start();
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 227) + x5 + StringDecoder2.decode(new byte[]{}, 148) + x6);
    }


    // 读取配置 JSON，开关值为 1 时才允许上报
    private static boolean isEnabled() {
        String json = ConfigStore.readConfig(StringDecoder.decode(new byte[]{}, 70));
        // A missing or empty config counts as disabled.
        if (TextUtils.isEmpty(json)) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 79));
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(StringDecoder2.decode(new byte[]{}, 64))) {
                int antOpen = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 72));
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 54) + antOpen);
                // Only exactly 1 enables reporting, while 0 or any other number disables it. A
                // non-integer value throws JSONException, which is caught below.
                return antOpen == 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the key is absent or parsing fails.
        return false;
    }

    /**
     * The caller's map is handed to the thread without copying, so changes made after this call
     * may show up in the report.
     */
    public static void report(final HashMap params) {

        // The config is read and parsed again on every call, on the caller's thread.
        if (isEnabled()) {

            new Thread(new Runnable() {
                @Override
                public void run() {

                    Statistics statistics = Registry.statistics;
                    if (statistics != null) {
                        statistics.report(AdHost.obtain().getApplication(), StringDecoder2.decode(new byte[]{}, 143), params);
                    }
                }
            }).start();
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 83) + params.toString());
        }
    }




}
