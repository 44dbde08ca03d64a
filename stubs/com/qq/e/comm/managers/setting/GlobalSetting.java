// Stand-in for the second ad SDK's host-wide settings (the host part is not served): the app's privacy
// choices as the app sets them; a choice not made is null (device and Android ids) or not agreed.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static volatile Boolean agreeReadAndroidId;
    private static volatile Boolean agreeReadDeviceId;
    private static volatile boolean agreePrivacyStrategy;

    public static Boolean getAgreeReadAndroidId() {
        return agreeReadAndroidId;
    }

    public static void setAgreeReadAndroidId(Boolean agree) {
        agreeReadAndroidId = agree;
    }

    public static Boolean getAgreeReadDeviceId() {
        return agreeReadDeviceId;
    }

    public static void setAgreeReadDeviceId(Boolean agree) {
        agreeReadDeviceId = agree;
    }

    public static boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }
}
