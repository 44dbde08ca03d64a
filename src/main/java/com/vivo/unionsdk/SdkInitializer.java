package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.open.VivoConfigInfo;

/** Keeps the app's context and start settings for the game SDK's static helpers. */
public class SdkInitializer {
    private static final SdkInitializer instance = new SdkInitializer();
    private static Context context;
    private String appId;
    private VivoConfigInfo configInfo;

    public static SdkInitializer getInstance() {
        return instance;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public void init(Context ctx, String appId, VivoConfigInfo configInfo) {
        init(ctx);
        this.appId = appId;
        this.configInfo = configInfo;
    }

    public static Context getContext() {
        return context;
    }
}
