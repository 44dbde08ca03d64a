package app.sdk.analytics.core;

import android.app.Application;

import app.ads.splash.AdHost;
import app.sdk.analytics.core.payload.AppEntry;

/** Binds the pipeline's Application to the host, whose store the pipeline reads. */
public class AppBinder {
    private static final AppBinder instance = new AppBinder();

    public static AppBinder getInstance() {
        return instance;
    }

    public void bindApp() {
        if (!AdHost.obtain().isInitialized()) {
            AdHost.obtain().attach((Application) AppEntry.getInstance().context.getApplicationContext());
        }
    }
}
