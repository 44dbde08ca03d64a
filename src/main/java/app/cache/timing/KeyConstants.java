package app.cache.timing;

/**
 * Names of values kept in the app's store.
 */
public class KeyConstants {
    public static final String KEY_CAMPAIGN_NAME = "campaign_name";
    public static final String KEY_TRACKER_ID = "tracker_id";
    public static final String KEY_TRACKER_NAME = "tracker_name";
    /** The values the event server hands back. */
    public static final String KEY_SPLASH_TOKEN = "event_token";
    public static final String KEY_APP_ID = "event_app_id";
    public static final String KEY_HOST = "event_host";
}
