package com.vivo.unionsdk.task;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

/** Passes configuration changes (rotation) to the client link and redraws the assist view. */
public class ComponentTask implements ComponentCallbacks {
    private final VivoUnionManager manager;

    public ComponentTask(VivoUnionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        VivoUnionManager.loginManagerOf(manager).onConfigurationChanged(newConfig);
        manager.refreshAssistView();
    }

    @Override
    public void onLowMemory() {
    }
}
