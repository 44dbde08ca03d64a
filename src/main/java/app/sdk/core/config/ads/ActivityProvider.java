package app.sdk.core.config.ads;

import app.settings.ini.SettingsStore;

/**
 * The ads settings: the ad id, built when the ads are enabled.
 */
public class ActivityProvider {
    private final String adId;

    public ActivityProvider(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    /** Builds the ads settings from the settings file. */
    public static class SettingsBuilder {
        private boolean enabled;
        private String adId = "";

        public void reset() {
            enabled = false;
            adId = "";
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void apply() {
            adId = enabled ? SettingsStore.readSetting("ad_id", "") : "";
        }

        public ActivityProvider build() {
            return new ActivityProvider(adId);
        }
    }
}
