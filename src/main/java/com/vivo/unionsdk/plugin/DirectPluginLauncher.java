package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.os.Handler;

/** The launcher for a client without the plugin service: nothing can be bound, so the launch fails (4). */
public class DirectPluginLauncher extends LoginSession {

    public DirectPluginLauncher(Context context, String pluginName, int level, StatusListener listener) {
        super(context, pluginName, level, listener);
    }

    @Override
    public void launchService() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStatusChanged(4);
                }
            }
        });
    }
}
