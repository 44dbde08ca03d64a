/*
 * Maps LifecyclePlugin's callbacks onto a channel's own abstract methods, so a concrete channel
 * only implements initialize, the activity hooks, event logging and the payment methods. attach
 * passes the Application to initialize and returns its result. The Application-based event and
 * payment overrides forward their arguments unchanged. onCreate and onStart do nothing.
 */
package app.cache.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.sdk.event.LifecyclePlugin;

/**
 * Base of an analytics channel plugin: the hub's steps under the channel's own method names.
 */
public abstract class AnalyticsChannel extends LifecyclePlugin {
    public abstract boolean initialize(Context context);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onLogEvent(Context context, String id);

    public abstract void onLogEventWithLabel(Context context, String id, String label);

    public abstract void onEvent(Context context, String id, HashMap<String, String> map);

    public abstract void pay(double money, double coin, int source);

    public abstract void payExtended(double money, String item, int number, double price, int source);

    @Override
    public boolean attach(Application application) {
        return initialize(application);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onEvent(Application application, String id, String label) {
        // The labelled event goes to onLogEventWithLabel. No override here calls the unlabelled
        // onLogEvent.
        onLogEventWithLabel(application, id, label);
    }

    @Override
    public void onEventWithMap(Application application, String id, HashMap<String, String> map) {
        // The map is handed on as the same object to the abstract Context-taking onEvent.
        onEvent((Context) application, id, map);
    }

    @Override
    public void onPay(double money, double coin, int source) {
        // Both payment callbacks forward their arguments in the same order they were received.
        pay(money, coin, source);
    }

    @Override
    public void onPayDetail(double money, String item, int number, double price, int source) {
        payExtended(money, item, number, price, source);
    }
}
