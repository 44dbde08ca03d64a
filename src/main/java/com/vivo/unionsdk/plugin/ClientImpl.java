package com.vivo.unionsdk.plugin;

import com.vivo.plugin.aidl.IClient;

/** The game's client-side binder that the client's service calls back (no callback is declared in the contract used here). */
public class ClientImpl extends IClient.Stub {
    private final ServicePluginLauncher launcher;

    public ClientImpl(ServicePluginLauncher launcher) {
        this.launcher = launcher;
    }
}
