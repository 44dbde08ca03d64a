package com.config;

import app.settings.ini.SettingsStore;

/**
 * The app's config values by name: those of the app's settings file.
 */
public class ConfigStore {

    /** The config's value of the given name; null when it has none. */
    public static String decodeValue(String name) {
        return SettingsStore.readSetting(name, null);
    }

    /** The config (JSON) of the given name; null when it has none. */
    public static String readConfig(String name) {
        return decodeValue(name);
    }
}
