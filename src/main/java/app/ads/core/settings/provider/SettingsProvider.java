/*
 * Gives shared access to string settings by wrapping a PathResolver built from the AdHost context,
 * with the instance obtained through LauncherBase.getInstance. Every read overload forwards to the
 * resolver's lookup and returns an empty string while no resolver is set.
 */
package app.ads.core.settings.provider;

import app.ads.splash.AdHost;
import app.launch.core.common.base.LauncherBase;
import app.ads.core.splash.timing.PathResolver;

public class SettingsProvider extends LauncherBase {

    public PathResolver resolver = null;
    public SettingsProvider() {
        resolver = PathResolver.create(AdHost.obtain().getContext());
    }

    public static SettingsProvider instance() {
        return (SettingsProvider) LauncherBase.getInstance(SettingsProvider.class);
    }

    /**
     * Passes the key and the boolean argument unchanged to the matching lookup overload of
     * PathResolver.
     */
    public String read(String key, boolean value) {
        if(resolver == null){
            return "";
        }
        else {
            return resolver.lookup(key, value);
        }
    }

    public String read(String key, String value) {
        if(resolver == null){
            return "";
        }
        else {
            return resolver.lookup(key, value);
        }
    }

    public String read(String key) {
        if(resolver == null){
            return "";
        }
        else {
            return resolver.lookup(key);
        }
    }
}
