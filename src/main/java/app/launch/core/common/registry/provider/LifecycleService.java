package app.launch.core.common.registry.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * A service that the start ({@code AdData}) calls at each step of the application's and its
 * activities' lifecycles. Each step does nothing unless the service overrides it.
 */
public interface LifecycleService {
    default void init(Context context) {
    }

    default void onApplicationAttachBaseContext(Application app, Context base) {
    }

    default void onApplicationCreate(Application application) {
    }

    default void onActivityCreate(Activity activity) {
    }

    default void onActivityResume(Activity activity) {
    }

    default void onActivityPause(Activity activity) {
    }

    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    default void onNewIntent(Intent intent) {
    }

    default void warmUp() {
    }
}
