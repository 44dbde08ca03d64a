package app.config.loader;

import java.util.HashMap;

/**
 * The app's splash settings and further values of the app's config (only what issue 4's callers use;
 * issue 3 writes the whole class).
 */
public class SplashConfig {
    private static final SplashConfig config = new SplashConfig();

    /** Set when an update dialog takes the splash's place. */
    public boolean suppressed;
    /** Further values of the app's config, by name. */
    public final HashMap<String, String> values = new HashMap<>();

    public static SplashConfig getInstance() {
        return config;
    }

    public static SplashConfig getConfig() {
        return config;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /** The config's value of the given name (its callers read it under this name). */
    public String setDescription(String name) {
        return values.get(name);
    }
}
