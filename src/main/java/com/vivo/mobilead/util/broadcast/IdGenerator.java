/*
 * Makes random ids from UUID text and assigns one to an ad model's setting when its config asks
 * for full-screen or expand mode, or when no id is set yet and its first rule's priority is above
 * 10.
 */
package com.vivo.mobilead.util.broadcast;

import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdRule;

import java.util.List;
import java.util.UUID;

import protect.strings.runtime.codec.text.StringDecoder;

public class IdGenerator {
    public static String generateId() {
        String uuid = UUID.randomUUID().toString();
        // Every occurrence of the decoded separator is stripped from the UUID text.
        String id = uuid.replace(StringDecoder.decode(new byte[]{}, 84), "");
        return id;
    }


    public static void ensureId(AdModel adModel) {
        if (adModel == null || adModel.getConfig() == null) return;


        AdConfig adConfig = adModel.getConfig();
        int fullScreenMode = adConfig.getFullScreenMode();
        int expandMode = adConfig.getExpandMode();

        // A nonzero value for either mode always overwrites any existing id.
        if (fullScreenMode != 0 || expandMode != 0) {
            adModel.getSetting().setId(generateId());
        }

        String adModelId = adModel.getSettingId();
        if (TextUtils.isEmpty(adModelId)) {
            List<AdRule> rules = adModel.getConfig().getRules();
            if (rules != null && rules.size() > 0) {
                AdRule adRule = rules.get(0);
                if (adRule != null) {
                    // Only the first rule is checked: a priority of 11 gets an id, while 10 does
                    // not.
                    if (adRule.getPriority() > 10) {
                        adModel.getSetting().setId(generateId());
                    }
                }
            }
        }

    }


}
