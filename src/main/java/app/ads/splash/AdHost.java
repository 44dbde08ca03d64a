package app.ads.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

import app.config.loader.SplashConfig;

/**
 * Holds the running Application and the Activity in front, for code that has no Context of its own.
 * The start ({@code AdData}) fills it.
 */
public class AdHost {
    private static final AdHost instance = new AdHost();
    private Application application;
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private String adId;
    private String[] attribution;

    public static AdHost obtain() {
        return instance;
    }

    public static AdHost getInstance() {
        return instance;
    }

    public void attach(Application application) {
        this.application = application;
    }

    public void setCurrentActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public Activity getCurrentActivity() {
        return activity.get();
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /** The ads SDK's id that the settings gave. */
    public String getSdkConfig() {
        return adId;
    }

    public SplashConfig getSplashConfig() {
        return SplashConfig.getInstance();
    }

    public boolean isInitialized() {
        return application != null;
    }

    /** The install's attribution (ad group, network) and its flag, handed to the host. */
    public void reportEvent(String group, String network, int flag) {
        attribution = new String[]{group, network, String.valueOf(flag)};
    }
}
