package app.core.callback;

/**
 * Told the social app id once it is known.
 */
public interface AppEntry {
    void onResult(String appId);
}
