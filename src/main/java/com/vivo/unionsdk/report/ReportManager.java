/*
 * Singleton that adds device, app and session fields to event maps and posts them over HTTP.
 * report calls fillParams, which fills the caller's map in place, then picks one of two decoded
 * URLs by whether the event type is zero. The instance holds the application context, an install
 * UUID loaded lazily and kept in ConfigStore, and a Handler on its own started HandlerThread,
 * exposed by getHandler. fillDeviceInfo is also used by ReportHelper's pay report.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.account.PayParams;
import com.vivo.sdkplugin.account.PluginRegistry;
import com.vivo.unionsdk.account.ChannelInfoManager;
import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.DeviceInfo;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import app.guard.strings.runtime.decode.StringDecoder;
import app.guard.strings.runtime.decode.StringDecoder2;

public class ReportManager {
    /**
     * Always the application context, as getInstance passes getApplicationContext, so the
     * singleton does not keep an activity alive.
     */
    private Context context;
    private Handler handler;
    private String uuid;
    private static ReportManager instance;

    private ReportManager(Context context) {
        this.context = context;
        // The thread is started before getLooper is called so that its Looper exists; nothing here
        // ever quits it, so it lives as long as the singleton.
        HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[] {}, 59));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Looks in memory first, then in ConfigStore; because of short-circuiting, the store is read
     * only when the field is empty. Only when both are empty is a random UUID made and persisted,
     * so once stored the same id is reused across launches.
     */
    private String getUuid() {
        if (TextUtils.isEmpty(this.uuid) && TextUtils.isEmpty(this.uuid = ConfigStore.getInstance(this.context).getUuid())) {
            this.uuid = UUID.randomUUID().toString();
            ConfigStore.getInstance(this.context).setUuid(this.uuid);
        }
        return this.uuid;
    }

    private static void fillParams(HashMap map, Context context, int eventType, String from, String packageName, String name, boolean isLogM) {
        HashMap params = map == null ? new HashMap() : map;

        String packageName2 = packageName;
        String pluginVersionName = name;
        // Without a package name, take it from the plugin registry
        if (TextUtils.isEmpty(packageName)) {
            // The registry is keyed by from; when it has no entry, the host package is used and
            // the caller's version name is kept.
            PayParams param = PluginRegistry.getInstance().getPlugin(from);
            if (param != null) {
                packageName2 = param.getPackageName();
                pluginVersionName = param.getVersionName();
            } else {
                packageName2 = PluginRegistry.getInstance().getHostPackage();
                pluginVersionName = name;
            }
        }

        fillDeviceInfo(params, context);

        String imeiStr = DeviceInfo.getImei();
        params.put(StringDecoder.decode(new byte[] {}, 136), imeiStr);

        String modelStr = DeviceInfo.getModel();
        params.put(StringDecoder2.decode(new byte[] {}, 25), modelStr);

        // Calling getInstance here creates the singleton on the first report even if init was
        // never called.
        String uuidStr = getInstance(context).getUuid();
        params.put(StringDecoder2.decode(new byte[] {}, 215), uuidStr);

        // The same moment is recorded twice, as epoch milliseconds and as Date's string form; a
        // failure in the second is only logged and does not stop the report.
        String timeStampStr = String.valueOf(System.currentTimeMillis());
        params.put(StringDecoder.decode(new byte[] {}, 120), timeStampStr);

        String curTimeStr = StringDecoder2.decode(new byte[] {}, 27);
        try {
            params.put(curTimeStr, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable throwable) {
            String s = throwable.toString();
            Logger.log(StringDecoder2.decode(new byte[] {}, 11), s);
        }

        String verNameStr = AppUtils.getVersionName(context);
        params.put(StringDecoder2.decode(new byte[] {}, 240), verNameStr);

        String eventTypeStr = String.valueOf(eventType);
        params.put(StringDecoder2.decode(new byte[] {}, 144), eventTypeStr);

        params.put(StringDecoder2.decode(new byte[] {}, 108), from);

        params.put(StringDecoder.decode(new byte[] {}, 130), StringDecoder2.decode(new byte[] {}, 36));

        params.put(StringDecoder.decode(new byte[] {}, 10), packageName2);

        params.put(StringDecoder.decode(new byte[] {}, 136), pluginVersionName);

        // Concatenating with "" turns the version returned for a decoded package name into a
        // string.
        String bbkVerStr = "" + AppUtils.getPackageVersion(context, StringDecoder2.decode(new byte[]{}, 32));
        params.put(StringDecoder2.decode(new byte[] {}, 227), bbkVerStr);

        String osVersonCodeStr = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder2.decode(new byte[] {}, 8), osVersonCodeStr);

        // isLogM carries the isChannel flag from report; the channel entry is added only when it
        // is true.
        if (isLogM) {
            String channelStr = ChannelInfoManager.getInstance().getChannel();
            params.put(StringDecoder2.decode(new byte[] {}, 0), channelStr);
        }
    }

    /**
     * Synchronized so that concurrent first calls create just one instance; contexts passed on
     * later calls are ignored.
     */
    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * OAID, VAID and AAID are added only on API 28 and above; if no id info is available there,
     * empty strings are put in their place. The vague info entry is added only for a non-null
     * context whose default shared preferences hold true for a decoded key, which defaults to
     * false.
     */
    public static void fillDeviceInfo(HashMap params, Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            MiitHelper.IdInfo driverInfo = DeviceInfo.getIdInfo(context);
            if (driverInfo != null) {
                String oaid = driverInfo.getOaid();
                params.put(StringDecoder2.decode(new byte[] {}, 167), oaid);
                String vaid = driverInfo.getVaid();
                params.put(StringDecoder.decode(new byte[] {}, 234), vaid);
                String aaid = driverInfo.getAaid();
                params.put(StringDecoder2.decode(new byte[] {}, 164), aaid);
            } else {
                params.put(StringDecoder2.decode(new byte[] {}, 179), "");
                params.put(StringDecoder.decode(new byte[] {}, 159), "");
                params.put(StringDecoder.decode(new byte[] {}, 157), "");
            }
        }

        if (context != null) {
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder.decode(new byte[]{}, 182), false)) {
                String vagueInfo = DeviceInfo.getVagueInfo(context);
                params.put(StringDecoder2.decode(new byte[] {}, 68), vagueInfo);
            }
        }
    }

    public static void report(HashMap params, Context context, int eventType, String from, String packageName, String pluginVersionName, boolean isChannel) {
        fillParams(params, context, eventType, from, packageName, pluginVersionName, isChannel);
        // Event type 0 goes to one decoded URL and any other type to the second; with no callback
        // or parser given, the response is not examined here.
        HttpRequest.send((eventType == 0) ?
            StringDecoder.decode(new byte[] {}, 98) :
            StringDecoder.decode(new byte[] {}, 122), params, null, null);
    }

}
