/*
 * Reports whether the app has agreed to reading the Android ID and the device ID, at most once per
 * process for each. Each method sets its flag before it reads the GlobalSetting value. It then
 * maps null, true and false to -1, 1 and 2, logs the result and sends it as an event value. Later
 * calls only log. The flags are plain static booleans with no locking.
 */
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.PluginReporter;

import app.core.support.text.codec.StringDecoder;
import app.core.support.text.codec.StringDecoder2;

public class PrivacyConsentReporter {
    private static final String LOG_TAG = StringDecoder2.instanceRegistry(new byte[0], 232);
    private static boolean androidIdReported;
    private static boolean deviceIdReported;

    public PrivacyConsentReporter() {
    }

    public static void reportAndroidIdConsent() {
        if (androidIdReported) {
            GDTLogger2.logTagged(LOG_TAG, StringDecoder.timer(new byte[0], 46));
        } else {
            // The flag is set before the setting is read and reported, so an exception further
            // down still marks this consent as reported for good.
            androidIdReported = true;
            Boolean agreeReadAndroidId = GlobalSetting.getAgreeReadAndroidId();
            // -1: not set, 1: agreed, 2: refused
            int consentState = -1;
            if (agreeReadAndroidId != null) {
                consentState = agreeReadAndroidId ? 1 : 2;
            }

            GDTLogger2.logTagged(LOG_TAG, StringDecoder2.instanceRegistry(new byte[0], 80) + consentState);
            // Event 1130036 carries the Android ID consent state. For example, a TRUE setting is
            // sent as 1.
            PluginReporter.eventReporter.reportValue(1130036, null, consentState);
        }
    }

    public static void reportDeviceIdConsent() {
        if (deviceIdReported) {
            GDTLogger2.logTagged(LOG_TAG, StringDecoder2.instanceRegistry(new byte[0], 135));
        } else {
            deviceIdReported = true;
            Boolean agreeReadDeviceId = GlobalSetting.getAgreeReadDeviceId();
            // -1: not set, 1: agreed, 2: refused
            int consentState = -1;
            if (agreeReadDeviceId != null) {
                consentState = agreeReadDeviceId ? 1 : 2;
            }

            GDTLogger2.logTagged(LOG_TAG, StringDecoder2.instanceRegistry(new byte[0], 79) + consentState);
            // Event 1130035 carries the device ID consent state. It uses the same -1, 1 and 2
            // mapping.
            PluginReporter.eventReporter.reportValue(1130035, null, consentState);
        }
    }
}
