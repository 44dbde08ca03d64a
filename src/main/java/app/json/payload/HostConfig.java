package app.json.payload;

import app.cache.timing.KeyConstants;
import app.cache.timing.Preferences;

/** The event server's address: the one the server handed back, kept in the store. */
public class HostConfig {
    private static HostConfig config;

    public String host = "";

    public static HostConfig getConfig() {
        if (config == null) {
            config = new HostConfig();
            config.host = Preferences.getString(KeyConstants.KEY_HOST, "");
        }
        return config;
    }
}
