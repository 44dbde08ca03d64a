package com.vivo.unionsdk.plugin;

import com.vivo.plugin.aidl.ISinglePayCallBack;

/** Receives single-pay callbacks from the client's service (no callback is declared in the contract used here). */
public class SinglePayCallBackImpl extends ISinglePayCallBack.Stub {
    private final ServicePluginLauncher launcher;

    public SinglePayCallBackImpl(ServicePluginLauncher launcher) {
        this.launcher = launcher;
    }
}
