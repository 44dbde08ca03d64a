package app.event;

import java.util.HashMap;

/**
 * The callback of the monitored key events.
 */
public class AdEvents {
    public interface Callback2 {
        void onEvent(String id, HashMap<String, String> params);
    }
}
