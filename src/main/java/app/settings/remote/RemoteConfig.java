/*
 * Holds a snapshot of remote settings taken from a string map. The constructor copies five string
 * entries and parses three integer entries, falling back to a default whenever a key is absent.
 * The two boolean flags are never read from the map and stay false until their setters are called.
 * A null map leaves every field at its Java default: null strings, zero integers and false flags.
 */
package app.settings.remote;

import app.util.text.crypto.strings.Decoder;
import app.util.text.crypto.strings.Strings;

import java.util.HashMap;

public class RemoteConfig {

    public boolean lastWidth;
    public boolean layoutMode;
    public String activityContainers;
    public String application;
    public String adItems;
    public String bannerWidth;
    public String adapters;
    public int adsEnabled;
    public int containerState;
    public int cacheConfig;

    public RemoteConfig(HashMap<String, String> revertMap) {

        if(revertMap != null){
            activityContainers = getValue(revertMap, Strings.decrypt64(new byte[]{}, 84), "");
            application = getValue(revertMap, Decoder.decrypt64(new byte[]{}, 33), "");
            adItems = getValue(revertMap, Decoder.decrypt64(new byte[]{}, 96), "");
            bannerWidth = getValue(revertMap, Strings.decrypt64(new byte[]{}, 135), "");
            adapters = getValue(revertMap, Strings.decrypt64(new byte[]{}, 114), "");

            // Each integer is parsed from the map value or, when the key is missing, from the
            // default string. A value that is present but not numeric makes Integer.parseInt throw
            // NumberFormatException, which aborts construction.
            adsEnabled = Integer.parseInt(getValue(revertMap, Decoder.decrypt64(new byte[]{}, 55), Decoder.decrypt64(new byte[]{}, 168)));
            containerState = Integer.parseInt(getValue(revertMap, Strings.decrypt64(new byte[]{}, 171), Strings.decrypt64(new byte[]{}, 205)));
            cacheConfig = Integer.parseInt(getValue(revertMap, Decoder.decrypt64(new byte[]{}, 232), Decoder.decrypt64(new byte[]{}, 237)));
        }
    }

    /**
     * Checks containsKey instead of testing get for null, so a key explicitly mapped to null
     * returns null rather than the default.
     */
    public final String getValue(HashMap<String, String> revertMap, String key, String defaultValue){

        if(revertMap.containsKey(key)){
            return revertMap.get(key);
        }
        else{
            return defaultValue;
        }
    }

    public boolean isLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(boolean layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setLastWidth(boolean lastWidth) {
        this.lastWidth = lastWidth;
    }

    public void setDelay(long delay) {

    }

    public boolean isLastWidth() {
        return lastWidth;
    }

    public String getActivityContainers() {
        return activityContainers;
    }

    public String getApplication() {
        return application;
    }
    public String getAdItems() {
        return adItems;
    }
    public String getBannerWidth() {
        return bannerWidth;
    }
    public String getAdapters() {
        return adapters;
    }

    public int getAdsEnabled() {
        return adsEnabled;
    }

    public int getContainerState() {
        return containerState;
    }

    public int getCacheConfig() {
        return cacheConfig;
    }
}
