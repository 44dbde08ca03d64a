/*
 * Adapts the hub's plugin steps to a tracker's own method names. Each LifecyclePlugin step is
 * forwarded to one abstract tracker method, passing the Application on as the Context. Pause has
 * no tracker method and is dropped. onActivityResult is not mapped here, so a concrete tracker
 * implements it directly. onEventSent and onAccountChanged are never called by this adapter.
 */
package app.sdk.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Base of a tracking plugin: the hub's steps under the tracker's own method names.
 */
public abstract class TrackingAdapter extends LifecyclePlugin {
    public abstract boolean startTracking(Context context);

    public abstract void onActivityCreated(Activity activity);

    public abstract void onActivityStarted(Activity activity);

    public abstract void onActivityResumed(Activity activity);

    public abstract void onActivityDestroyed(Activity activity);

    public abstract void onPlatformEvent(Context context, String id, String label);

    public abstract void onEventReceived(Context context, String id, HashMap<String, String> map);

    public abstract void onEventSent(Context context, String id, HashMap<String, String> map);

    public abstract void onAccountChanged(Context context, String id);

    public abstract void onLocationUpdate(double money, double coin, int source);

    public abstract void onPurchase(double money, String item, int number, double price, int source);

    /**
     * The hub keeps the plugin only when startTracking returns true.
     */
    @Override
    public boolean attach(Application application) {
        return startTracking(application);
    }

    @Override
    public void onCreate(Activity activity) {
        onActivityCreated(activity);
    }

    @Override
    public void onStart(Activity activity) {
        onActivityStarted(activity);
    }

    @Override
    public void onResume(Activity activity) {
        onActivityResumed(activity);
    }

    /**
     * Pause is deliberately empty, so a tracker never hears of it through the hub.
     */
    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        onActivityDestroyed(activity);
    }

    @Override
    public void onEvent(Application application, String id, String label) {
        onPlatformEvent(application, id, label);
    }

    /**
     * A mapped event goes to onEventReceived; onEventSent is left for the tracker's own callers.
     */
    @Override
    public void onEventWithMap(Application application, String id, HashMap<String, String> map) {
        onEventReceived(application, id, map);
    }

    /**
     * The three payment values are passed on unchanged, in the same order.
     */
    @Override
    public void onPay(double money, double coin, int source) {
        onLocationUpdate(money, coin, source);
    }

    @Override
    public void onPayDetail(double money, String item, int number, double price, int source) {
        onPurchase(money, item, number, price, source);
    }
}
