package com.vivo.unionsdk.plugin;

import com.vivo.plugin.aidl.IPayAndRechargeCallBack;

/** Receives pay and recharge callbacks from the client's service (its binder interface declares none). */
public class PayAndRechargeCallBackImpl extends IPayAndRechargeCallBack.Stub {
    private final ServicePluginLauncher launcher;

    public PayAndRechargeCallBackImpl(ServicePluginLauncher launcher) {
        this.launcher = launcher;
    }
}
