/*
 * Static entry points that build event maps and hand them to ReportManager for upload, plus a
 * payment report sent on its own. The report overloads all end in ReportManager.report. Where a
 * caller leaves them out, the plugin version name becomes null and the channel flag becomes true.
 * The two-argument form takes the event type, source and plugin details from the calling context's
 * package. reportEvent and reportStartup turn positional values into numbered map entries that go
 * through that two-argument path, while reportPay builds its map separately and posts it with its
 * own callback and parser.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.account.PayParams;
import com.vivo.sdkplugin.account.PluginRegistry;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.account.ChannelInfoManager;
import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin.PluginState;
import com.vivo.unionsdk.utils.DeviceInfo;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.SysUtils;

import java.util.HashMap;

import app.guard.strings.runtime.decode.StringDecoder;
import app.guard.strings.runtime.decode.StringDecoder2;

public class ReportHelper {
    /**
     * Defaults the channel flag to true and passes a null plugin version name, so ReportManager
     * adds the channel entry.
     */
    public static void report(HashMap map, Context context, int eventType, String from, String packageName) {
        report(map, context, eventType, from, packageName, true);
    }

    public static void report(HashMap map, Context context, int eventType, String from, String packageName, String pluginVersionName) {
        report(map, context, eventType, from, packageName, pluginVersionName, true);
    }

    public static void report(HashMap map, Context context, int eventType, String from, String packageName, String pluginVersionName, boolean isChannel) {
        ReportManager.report(map, context, eventType, from, packageName, pluginVersionName, isChannel);
    }

    /**
     * A null plugin version name stays null in the report unless fillParams, seeing an empty
     * package name, takes one from the plugin registry.
     */
    public static void report(HashMap map, Context context, int eventType, String from, String packageName, boolean isChannel) {
        ReportManager.report(map, context, eventType, from, packageName, null, isChannel);
    }

    /**
     * The context's own package is used both as the "from" value and as the registry key. When the
     * registry has no plugin for it, package name and version stay null, and fillParams then
     * repeats the lookup with the same key and falls back to the host package.
     */
    public static void report(HashMap map, Context context) {
        String packageName = context.getPackageName();
        PayParams param = PluginRegistry.getInstance().getPlugin(packageName);
        String versionName;
        String pluginPackageName;
        if (param != null) {
            pluginPackageName = param.getPackageName();
            versionName = param.getVersionName();
        } else {
            pluginPackageName = null;
            versionName = null;
        }
        report(map, context, PluginState.getEventType(context, packageName), packageName, pluginPackageName, versionName, true);
    }

    /**
     * If the app version cannot be read, the method returns without reporting. Any exception while
     * reading network type or product version, or while sending, is swallowed, so a startup report
     * can never throw to the caller.
     */
    private static void sendStartup(Context context, boolean z, String str) {
        String eventId = StringDecoder.decode(new byte[]{}, 40);
        String appVersion;
        try {
            appVersion = AppUtils.getAppVersion(context, context.getPackageName());
        } catch (Exception e) {
            return;
        }
        // z selects which of two decoded start-type values is sent.
        String startType = z ? StringDecoder2.decode(new byte[]{}, 233) : StringDecoder.decode(new byte[]{}, 43);
        try {
            String networkType = SysUtils.getNetworkType(context);
            String productVersion = SysUtils.getProductVersion();
            // These five values become entries numbered 1 to 5 in reportEvent: app version, start
            // type, str, network type, product version.
            reportEvent(context, eventId, appVersion, startType, str, networkType, productVersion);
        } catch (Exception e) {
        }
    }

    public static void onEvent(Context context, String str) {
    }

    /**
     * Nothing is sent when eventId is empty or context is null. Each varargs value is stored under
     * a shared key prefix plus its 1-based position, so three params get suffixes 1, 2 and 3
     * before the map goes through report(map, context).
     */
    public static void reportEvent(Context context, String eventId, String... params) {
        if (!TextUtils.isEmpty(eventId) && context != null) {
            HashMap result = new HashMap();
            result.put(StringDecoder2.decode(new byte[]{}, 160), eventId);
            for (int i = 1; i <= params.length; i++) {
                result.put(StringDecoder.decode(new byte[]{}, 49) + i, params[i - 1]);
            }
            report(result, context);
        }
    }

    /**
     * Creates the ReportManager singleton, and with it the background handler thread, ahead of the
     * first report; later calls reuse the same instance.
     */
    public static void init(Context context) {
        ReportManager.getInstance(context);
    }

    public static void reportStartup(Context context, boolean z, String str) {
        sendStartup(context, z, str);
    }

    /**
     * Built without fillParams: device ids via fillDeviceInfo, IMEI, model, app id, channel and
     * two fixed decoded values. p must be non-null because getAppId is called unconditionally.
     * Transaction and CP order numbers are added only when non-empty, so absent ones are left out
     * rather than sent blank.
     */
    public static void reportPay(Context context, VivoPayInfo p) {
        String imeiStr;
        HashMap hashMap = new HashMap();
        ReportManager.fillDeviceInfo(hashMap, context);
        imeiStr = DeviceInfo.getImei();
        hashMap.put(StringDecoder.decode(new byte[] {}, 79), imeiStr);
        hashMap.put(StringDecoder.decode(new byte[] {}, 165), StringDecoder2.decode(new byte[] {}, 157));
        String modelStr = DeviceInfo.getModel();
        hashMap.put(StringDecoder.decode(new byte[] {}, 68), modelStr);
        hashMap.put(StringDecoder.decode(new byte[] {}, 47), p.getAppId());
        if (!TextUtils.isEmpty(p.getTransNo())) {
            hashMap.put(StringDecoder2.decode(new byte[] {}, 202), p.getTransNo());
        }
        if (!TextUtils.isEmpty(p.getCpOrderNo())) {
            hashMap.put(StringDecoder2.decode(new byte[] {}, 68), p.getCpOrderNo());
        }
        String channelStr = ChannelInfoManager.getInstance().getChannel();
        hashMap.put(StringDecoder2.decode(new byte[] {}, 195), channelStr);
        hashMap.put(StringDecoder.decode(new byte[] {}, 80), StringDecoder2.decode(new byte[] {}, 254));
        // PayCallback receives the outcome of this request, and ReportResultParser turns the
        // response JSON into ParsedData.
        HttpRequest.send(SdkConfig.PAY_REPORT_URL,
                hashMap, new PayCallback(context), new ReportResultParser());
    }
}
