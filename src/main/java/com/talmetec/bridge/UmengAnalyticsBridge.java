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
    public void onActivityResult(Activity activity, int i, int i2, Intent intent) {
    }

    @Override
    public boolean initialize(Context context) {
        LogUtils.logInfo(StringDecoder.decode(new byte[0], 169), StringDecoder2.decode(new byte[0], 139));
        AnalyticsReporter.initSdk(context);
        return true;
    }

    @Override
    public void onLogEvent(Context context, String str) {
    }

    @Override
    public void onLogEventWithLabel(Context context, String str, String str2) {
    }

    @Override
    public void payExtended(double d, String str, int i, double d2, int i2) {
        UMGameAgent.pay(d, str, i, d2, i2);
    }

    @Override
    public void pay(double d, double d2, int i) {
        UMGameAgent.pay(d, d2, i);
    }

    @Override
    public void onEvent(Context context, String str, HashMap<String, String> hashMap) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[0], 75), StringDecoder2.decode(new byte[0], 95) + str);
        HashMap hashMap2 = new HashMap();
        String str2 = "";
        if (str.equals(StringDecoder2.decode(new byte[0], 6))) {
            str2 = StringDecoder2.decode(new byte[0], 220);
        } else if (str.equals(StringDecoder2.decode(new byte[0], 212))) {
            str2 = StringDecoder2.decode(new byte[0], 5);
        } else if (str.equals(StringDecoder.decode(new byte[0], 61))) {
            str2 = StringDecoder.decode(new byte[0], 19);
        } else if (str.equals(StringDecoder.decode(new byte[0], 228))) {
            str2 = StringDecoder.decode(new byte[0], 234);
        } else if (str.equals(StringDecoder.decode(new byte[0], 201))) {
            str2 = StringDecoder2.decode(new byte[0], 53);
        } else if (str.equals(StringDecoder2.decode(new byte[0], 49))) {
            str2 = StringDecoder2.decode(new byte[0], 210);
        }
        for (String str3 : hashMap.keySet()) {
            if (!StringDecoder2.decode(new byte[0], 153).equals(str3)) {
                String str4 = hashMap.get(str3);
                // Values of matching keys are sent as integers when they parse as such
                if (str3.contains(StringDecoder2.decode(new byte[0], 151)) && !TextUtils.isEmpty(str4)) {
                    try {
                        hashMap2.put(str3, Integer.valueOf(str4));
                    } catch (Exception e) {
                        hashMap2.put(str3, str4);
                    }
                } else {
                    hashMap2.put(str3, str4);
                }
            }
        }
        hashMap2.put(StringDecoder2.decode(new byte[0], 144), DeviceInfo.getAppSignature());
        hashMap2.put(StringDecoder.decode(new byte[0], 13), DeviceInfo.getAppChannel());
        hashMap2.put(StringDecoder2.decode(new byte[0], 109), DeviceInfo.getDeviceIdHash());
        if (!TextUtils.isEmpty(DeviceInfo.getIdentifierFallback())) {
            hashMap2.put(StringDecoder.decode(new byte[0], 150), DeviceInfo.getIdentifierFallback());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredValue2())) {
            hashMap2.put(StringDecoder.decode(new byte[0], 44), DeviceInfo.getStoredValue2());
        }
        LogUtils.logInfo(StringDecoder2.decode(new byte[0], 104), StringDecoder.decode(new byte[0], 182) + str + StringDecoder.decode(new byte[0], 58) + str2 + StringDecoder2.decode(new byte[0], 66) + hashMap2.toString());
        HashMap buildCommonParams = AnalyticsReporter.buildCommonParams(hashMap2);
        if (str2.length() > 0) {
            if (str.equals(StringDecoder2.decode(new byte[0], 194)) || str.equals(StringDecoder2.decode(new byte[0], 161)) || str.equals(StringDecoder2.decode(new byte[0], 93))) {
                MobclickAgent.onEventObject(context, StringDecoder2.decode(new byte[0], 194) + ((String) hashMap.get(StringDecoder.decode(new byte[0], 46))) + StringDecoder.decode(new byte[0], 73) + str2, buildCommonParams);
            }
            String eventLabel = hashMap.get(StringDecoder2.decode(new byte[0], 47));
            String str5;
            if (str2.contains(StringDecoder.decode(new byte[0], 49))) {
                str5 = StringDecoder.decode(new byte[0], 242);
            } else {
                str5 = eventLabel;
            }
            MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[0], 246) + ((String) hashMap.get(StringDecoder.decode(new byte[0], 208))) + StringDecoder.decode(new byte[0], 68) + str5 + StringDecoder.decode(new byte[0], 43) + str2, buildCommonParams);
        } else {
            MobclickAgent.onEventObject(context, str, buildCommonParams);
        }
    }
}
