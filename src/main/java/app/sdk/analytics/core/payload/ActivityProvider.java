package app.sdk.analytics.core.payload;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The event rules (names sent at once, names let through when blocked, names held back) and the
 * Activity callbacks that feed the pipeline's Activity spans.
 */
public class ActivityProvider implements Application.ActivityLifecycleCallbacks {
    private static ActivityProvider instance;

    public final ArrayList<String> queued = new ArrayList<>();
    public final ArrayList<String> stored = new ArrayList<>();
    public final ArrayList<String> blocked = new ArrayList<>();
    public final ArrayList<Map<String, Object>> held = new ArrayList<>();

    public static ActivityProvider getInstance() {
        if (instance == null) {
            instance = new ActivityProvider();
        }
        return instance;
    }

    public void register() {
        ((Application) AppEntry.getInstance().activityContainers.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public boolean isQueued(String name) {
        return queued.contains(name);
    }

    public boolean isStored(String name) {
        return stored.contains(name);
    }

    public int indexOf(String name) {
        return blocked.indexOf(name);
    }

    /** Holds back an event of the blocked list. */
    public void block(int index, String name, Map<String, Object> input) {
        HashMap<String, Object> event = new HashMap<>(input == null ? new HashMap<String, Object>() : input);
        event.put("name", name);
        held.add(event);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppEntry.getInstance().onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppEntry.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
