package core.platform.common.util.log;

import android.app.Activity;

import app.cache.timing.LogUtils;

/**
 * Logs the screen that has been set up.
 */
public class ActivityUtil {
    public static void init(Activity activity) {
        LogUtils.logInfo("ActivityUtil", "init " + activity.getLocalClassName());
    }
}
