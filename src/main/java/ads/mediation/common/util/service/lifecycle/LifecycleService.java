package ads.mediation.common.util.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A service of the ad mediation module that the start ({@code AdData}) calls at each lifecycle step.
 */
public interface LifecycleService {
    void init(Context context);

    void applicationAttachBaseContext(Application application, Context base);

    void applicationOnCreate(Application application);

    void activityOnCreate(Activity activity);

    void activityOnStart(Activity activity);

    void activityOnResume(Activity activity);

    void activityOnPause(Activity activity);

    void onDestroy();
}
