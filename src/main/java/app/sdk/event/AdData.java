package app.sdk.event;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.interstitial.cache.vivo.VivoAdManager;
import ads.mediation.base.AdSource;
import app.ads.splash.AdHost;
import app.sdk.event.check.sync.Preferences;

/**
 * The hub's core: keeps the active flag and tells its event listeners of each key event.
 */
public class AdData {
    private static final AdData instance = new AdData();
    private final List<Preferences> listeners = new CopyOnWriteArrayList<>();
    private int activeFlag;

    public static AdData getInstance() {
        return instance;
    }

    /** Once the user consented: starts the vivo ad SDK with the ads id that the settings gave. */
    public void init() {
        VivoAdManager.getInstance().initSDK(new AdSource(AdHost.obtain().getSdkConfig()));
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy(Activity activity) {
    }

    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void addEventListener(Preferences listener) {
        listeners.add(listener);
    }

    public void event(String id, HashMap<String, String> map) {
        for (Preferences listener : listeners) {
            listener.onEvent(id);
        }
    }
}
