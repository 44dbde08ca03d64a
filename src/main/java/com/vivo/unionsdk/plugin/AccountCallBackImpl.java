package com.vivo.unionsdk.plugin;

import com.vivo.plugin.aidl.IAccountCallBack;

/** Receives account callbacks from the client's service (its binder interface declares none). */
public class AccountCallBackImpl extends IAccountCallBack.Stub {
    private final ServicePluginLauncher launcher;

    public AccountCallBackImpl(ServicePluginLauncher launcher) {
        this.launcher = launcher;
    }
}
