package com.vivo.unionsdk.plugin;

import com.vivo.plugin.aidl.ISinglePayCallBack;

/** Receives single-pay callbacks from the client's service (its binder interface declares none). */
public class SinglePayCallBackImpl extends ISinglePayCallBack.Stub {
    private final ServicePluginLauncher launcher;

    public SinglePayCallBackImpl(ServicePluginLauncher launcher) {
        this.launcher = launcher;
    }
}
