/*
 * Lazily loads the asset settings.ini into a shared Properties object on the first lookup, then
 * answers every lookup from it.
 */
package app.settings.ini;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.ads.splash.AdHost;
import app.cache.timing.LogUtils;

/**
 * The app's settings, read once from the INI file in the assets (key=value lines).
 */
public class SettingsStore {
    public static final String FILE = "settings.ini";
    private static Properties settings;

    /**
     * Synchronized so that only one thread loads the file. If the file is missing, the empty
     * Properties stays in place and is not retried, so every key then returns its default.
     */
    public static synchronized String readSetting(String key, String defaultValue) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = AdHost.obtain().getContext().getAssets().open(FILE)) {
                // Properties.load reads key=value (or key:value) lines; a later duplicate key
                // replaces an earlier one.
                settings.load(in);
            } catch (IOException e) {
                LogUtils.logWarn("SettingsStore", "No settings file: " + e);
            }
        }
        return settings.getProperty(key, defaultValue);
    }

    public static void deleteFile(File file) {
        file.delete();
    }
}
