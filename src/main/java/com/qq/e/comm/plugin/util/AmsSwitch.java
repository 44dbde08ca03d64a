/*
 * Reads integer settings from GDTADManager's settings manager to decide whether an event string is
 * sent through HttpHelper, and whether ads, caching or splash are switched off.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;

import app.guard.strings.decode.runtime.StringDecoder;
import app.guard.strings.decode.runtime.StringDecoder2;

public class AmsSwitch {
    public static void reportAdEvent(String str) {
        // Reporting defaults to on, because a missing setting reads as 1. A null or empty event
        // string sends nothing.
        if (GDTADManager.getInstance().getSM().getInteger(StringDecoder2.instanceRegistry(new byte[]{}, 25), 1) != 0 && !TextUtils.isEmpty(str)) {
            com.tencent.ams.a.a.a.a.a().b(GDTADManager.getInstance().getAppContext(),
                    GDTADManager.getInstance().getSM().getString(StringDecoder2.instanceRegistry(new byte[]{}, 216)));
            HttpHelper.request(com.tencent.ams.a.a.a.a.a().a(str));
        }
    }

    /**
     * The default is 0, so an absent setting makes this return true and only a nonzero value
     * returns false. The two checks below follow the same rule with their own keys.
     */
    public static boolean isAdDisabled() {
        return GDTADManager.getInstance().getSM().getInteger(StringDecoder2.instanceRegistry(new byte[]{}, 183), 0) == 0;
    }

    public static boolean isCacheDisabled() {
        return GDTADManager.getInstance().getSM().getInteger(StringDecoder.timer(new byte[]{}, 245), 0) == 0;
    }

    public static boolean isSplashDisabled() {
        return GDTADManager.getInstance().getSM().getInteger(StringDecoder.timer(new byte[]{}, 108), 0) == 0;
    }
}
