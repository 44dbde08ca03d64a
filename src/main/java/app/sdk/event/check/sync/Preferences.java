package app.sdk.event.check.sync;

/**
 * Told the id of each key event the hub reports.
 */
public interface Preferences {
    void onEvent(String id);
}
