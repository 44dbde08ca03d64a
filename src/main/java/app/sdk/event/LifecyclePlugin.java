package app.sdk.event;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.HashMap;

/**
 * An analytics plugin that the lifecycle hub ({@link ActivityProvider}) loads by class name and tells
 * of the activities' steps, events and payments.
 */
public abstract class LifecyclePlugin {
    /** Starts the plugin; the hub keeps it only when this returns true. */
    public abstract boolean attach(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onEvent(Application application, String id, String label);

    public abstract void onEventWithMap(Application application, String id, HashMap<String, String> map);

    public abstract void onPay(double money, double coin, int source);

    public abstract void onPayDetail(double money, String item, int number, double price, int source);
}
