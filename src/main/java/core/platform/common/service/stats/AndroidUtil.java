package core.platform.common.service.stats;

import app.cache.timing.LogUtils;

/**
 * Traces the screens' steps for the statistics log.
 */
public class AndroidUtil {
    public static void trace(String event) {
        LogUtils.logInfo("Stats", "trace " + event);
    }
}
