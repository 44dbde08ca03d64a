/*
 * getContext returns null until one of the init methods has run; the instance overload ignores its
 * app id and config.
 */
package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.open.VivoConfigInfo;

/** Keeps the app's context for the game SDK's static helpers. */
public class SdkInitializer {
    private static final SdkInitializer instance = new SdkInitializer();
    private static Context context;

    public static SdkInitializer getInstance() {
        return instance;
    }

    public static void init(Context ctx) {
        // Storing the application context rather than ctx keeps the static field from holding on
        // to an activity.
        context = ctx.getApplicationContext();
    }

    public void init(Context ctx, String appId, VivoConfigInfo configInfo) {
        init(ctx);
    }

    public static Context getContext() {
        return context;
    }
}
