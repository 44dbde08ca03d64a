package com.vivo.unionsdk.plugin;

import com.vivo.plugin.aidl.IClient;

/** The game's client-side binder that the client's service calls back (its binder interface declares no call). */
public class ClientImpl extends IClient.Stub {
    private final ServicePluginLauncher launcher;

    public ClientImpl(ServicePluginLauncher launcher) {
        this.launcher = launcher;
    }
}
