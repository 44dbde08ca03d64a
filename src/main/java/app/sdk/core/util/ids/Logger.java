package app.sdk.core.util.ids;

import app.cache.timing.LogUtils;

/**
 * Keeps the ad id that the app's logs and reports carry.
 */
public class Logger {
    private static final Logger instance = new Logger();
    private String adId = "";

    public static Logger getInstance() {
        return instance;
    }

    public void setAdId(String adId) {
        this.adId = adId;
        LogUtils.logDebug("Logger", "ad id: " + adId);
    }
}
