package app.cache.timing;

/** Store keys of the values the event server hands back (token, app id, host). */
public class KeyConstants {
    public static final String KEY_SPLASH_TOKEN = "event_token";
    public static final String KEY_APP_ID = "event_app_id";
    public static final String KEY_HOST = "event_host";
}
