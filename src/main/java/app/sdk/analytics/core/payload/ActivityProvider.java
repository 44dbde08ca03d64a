package app.sdk.analytics.core.payload;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;

/**
 * The event rules (names sent at once, names let through when blocked, names held back) and the
 * Activity callbacks that feed the pipeline's Activity spans. The rules name no event: none is sent at
 * once, let through or held back.
 */
public class ActivityProvider implements Application.ActivityLifecycleCallbacks {
    private static ActivityProvider instance;

    public static ActivityProvider getInstance() {
        if (instance == null) {
            instance = new ActivityProvider();
        }
        return instance;
    }

    public void register() {
        ((Application) AppEntry.getInstance().context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public boolean isQueued(String name) {
        return false;
    }

    public boolean isStored(String name) {
        return false;
    }

    /** The event's place in the held-back list: none. */
    public int indexOf(String name) {
        return -1;
    }

    /** Holds back an event of the held-back list, which names none. */
    public void block(int index, String name, Map<String, Object> input) {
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
