package com.vivo.unionsdk.cookie;

import com.vivo.sdkplugin.account.PayParams;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.task.AccountManager;

/** A login on the account page: the pay channel takes the login's cookies and the game's account callbacks hear of it. */
public class LoginResultRunnable implements Runnable {
    public final WebDialog.JsBridge bridge;
    public final PayParams loginInfo;
    public final String pageUrl;

    public LoginResultRunnable(WebDialog.JsBridge bridge, PayParams loginInfo, String pageUrl) {
        this.bridge = bridge;
        this.loginInfo = loginInfo;
        this.pageUrl = pageUrl;
    }

    @Override
    public void run() {
        PayManager.getInstance().restoreChannelInfo(pageUrl);
        AccountManager.getInstance().notifyLoginState(0, loginInfo, -1);
    }
}
