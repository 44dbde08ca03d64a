package app.ads.core.splash.timing;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.cache.timing.LogUtils;
import app.config.loader.XmlMapParser;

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
        try (InputStream in = context.getAssets().open(FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new PathResolver(XmlMapParser.parse2(out.toString(StandardCharsets.UTF_8.name())));
        } catch (IOException e) {
            LogUtils.logWarn("PathResolver", "No remote settings: " + e);
            return new PathResolver(null);
        }
    }

    public String lookup(String key, String defaultValue) {
        return settings == null ? defaultValue : settings.getValue(key, defaultValue);
    }

    public String lookup(String key, boolean defaultValue) {
        return lookup(key, String.valueOf(defaultValue));
    }

    public String lookup(String key) {
        return lookup(key, "");
    }
}
