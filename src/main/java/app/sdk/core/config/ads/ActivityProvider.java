package app.sdk.core.config.ads;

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

    /**
     * Builds the ads settings: the id it builds is empty, enabled or not.
     */
    public static class SettingsBuilder {
        public void reset() {
        }

        public void setEnabled(boolean enabled) {
        }

        public void apply() {
        }

        public ActivityProvider build() {
            return new ActivityProvider("");
        }
    }
}
