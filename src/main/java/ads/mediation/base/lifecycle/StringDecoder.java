/*
 * Implements LifecycleService by passing application and activity lifecycle callbacks on to the
 * ActivityProvider singleton, so that provider sees create, start, resume and pause events. Most
 * methods forward their arguments unchanged and keep no state of their own.
 */
package ads.mediation.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.event.ActivityProvider;
import ads.mediation.common.util.service.lifecycle.LifecycleService;

/**
 * Forwards application and activity lifecycle events to {@link ActivityProvider}.
 */
@ServiceImpl
public class StringDecoder implements LifecycleService {

    /**
     * The Context argument is not passed on; only the provider's no-argument init is called.
     */
    @Override
    public void init(Context context) {
        ActivityProvider.getInstance().init();
    }

    /**
     * Both the Application and its base Context reach the provider unchanged, so it gets them at
     * the attach step rather than at create.
     */
    @Override
    public void applicationAttachBaseContext(Application application, Context base) {
        ActivityProvider.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void activityOnPause(Activity activity) {
        ActivityProvider.getInstance().activityOnPause(activity);
    }

    @Override
    public void activityOnStart(Activity activity) {
        ActivityProvider.getInstance().activityOnStart(activity);
    }

    @Override
    public void applicationOnCreate(Application application) {
        ActivityProvider.getInstance().applicationOnCreate(application);
    }

    @Override
    public void activityOnCreate(Activity activity) {
        ActivityProvider.getInstance().activityOnCreate(activity);
    }

    @Override
    public void activityOnResume(Activity activity) {
        ActivityProvider.getInstance().activityOnResume(activity);
    }

    @Override
    public void onDestroy() {
        ActivityProvider.getInstance();
    }
}
