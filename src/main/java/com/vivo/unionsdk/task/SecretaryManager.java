package com.vivo.unionsdk.task;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;

/** The client's game secretary for this game: whether the client has enabled it. */
public class SecretaryManager {
    private boolean enabled;

    public SecretaryManager(Context context) {
    }

    public void onInit() {
        enabled = false;
    }

    public void notifyResult(int result, boolean enable, String openId) {
        this.enabled = result == 0 && enable;
    }

    public void notifyEnabled(boolean enable, boolean reset, int result) {
        this.enabled = enable && result == 0;
    }

    public void close() {
        enabled = false;
    }

    public boolean isSupported(Context context) {
        return enabled;
    }

    public boolean isAvailable() {
        return enabled;
    }

    public boolean isAvailable(Activity activity) {
        return enabled;
    }

    public boolean isSignAvailable(Activity activity) {
        return enabled;
    }

    /** A payment needs no secretary step unless it carries a second number, which needs the secretary. */
    public boolean verifySecondNum(Activity activity) {
        return enabled;
    }

    public boolean verifyPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int appType) {
        return payInfo != null;
    }

    public boolean isEnabledFor(Activity activity, int appType) {
        return activity != null;
    }

    public boolean isVibrateSupported() {
        return enabled;
    }

    public boolean isCoolLightSupported() {
        return enabled;
    }

    /** Whether a pay with the given mode may go on: yes for a real pay request. */
    public boolean startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType, int appType,
                            boolean hasUser) {
        return verifyPay(activity, payInfo, callback, appType);
    }
}
