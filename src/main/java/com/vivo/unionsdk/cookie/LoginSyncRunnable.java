package com.vivo.unionsdk.cookie;

import com.vivo.sdkplugin.account.PayParams;
import com.vivo.unionsdk.task.CookieSyncer;

/** Saves a login's cookies under the account, off the main thread, so that a later start can restore them. */
public class LoginSyncRunnable implements Runnable {
    public final WebDialog.JsBridge bridge;
    public final PayParams loginInfo;
    public final String cookies;

    public LoginSyncRunnable(WebDialog.JsBridge bridge, PayParams loginInfo, String cookies) {
        this.bridge = bridge;
        this.loginInfo = loginInfo;
        this.cookies = cookies;
    }

    @Override
    public void run() {
        CookieSyncer.attach(bridge.getDialog().getHostActivity()).writeCookie(loginInfo, cookies);
    }
}
