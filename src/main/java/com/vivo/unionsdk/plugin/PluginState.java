package com.vivo.unionsdk.plugin;

import android.content.Context;

import com.vivo.unionsdk.task.VivoUnionManager;

/** The report type for a package's events: its app type. */
public class PluginState {

    public static int getEventType(Context context, String packageName) {
        return VivoUnionManager.getAppTypeOf(context, packageName);
    }
}
