package com.vivo.unionsdk.config;

import java.util.ArrayList;
import java.util.List;

/** Tells every waiting caller, on the main thread, that the remote config is there. */
public class CallbackNotifier implements Runnable {
    private final RemoteConfig config;

    public CallbackNotifier(RemoteConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        List<RemoteConfig.ConfigCallback> callbacks = RemoteConfig.getCallbacks(config);
        for (RemoteConfig.ConfigCallback callback : new ArrayList<>(callbacks)) {
            callback.onConfigLoaded();
        }
        callbacks.clear();
    }
}
