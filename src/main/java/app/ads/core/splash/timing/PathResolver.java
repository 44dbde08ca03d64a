/*
 * Loads key/value settings from an asset XML file through XmlMapParser and answers lookups with a
 * caller's default. If reading the asset throws IOException, create logs a warning and returns a
 * resolver with null settings, so every lookup then returns its default.
 */
package app.ads.core.splash.timing;

import android.content.Context;

import java.io.IOException;

import app.cache.timing.LogUtils;
import app.config.loader.XmlMapParser;
import app.sdk.internal.common.util.AssetConfigLoader;

/**
 * The remote settings, read from the settings XML in the assets: one element per key.
 */
public class PathResolver {
    public static final String FILE = "remote_settings.xml";
    public final XmlMapParser settings;

    public PathResolver(XmlMapParser settings) {
        this.settings = settings;
    }

    public static PathResolver create(Context context) {
        try {
            return new PathResolver(XmlMapParser.parse2(AssetConfigLoader.read(context, FILE)));
        } catch (IOException e) {
            LogUtils.logWarn("PathResolver", "No remote settings: " + e);
            return new PathResolver(null);
        }
    }

    public String lookup(String key, String defaultValue) {
        return settings == null ? defaultValue : settings.getValue(key, defaultValue);
    }

    /**
     * The boolean default is passed on as text, so false becomes "false", and the result is still
     * a String.
     */
    public String lookup(String key, boolean defaultValue) {
        return lookup(key, String.valueOf(defaultValue));
    }

    /**
     * A missing key, or no settings at all, yields the empty string.
     */
    public String lookup(String key) {
        return lookup(key, "");
    }
}
