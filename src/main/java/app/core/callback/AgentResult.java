package app.core.callback;

import java.util.HashMap;

/**
 * A social agent's result, handed its values.
 */
public interface AgentResult {
    void onResult(HashMap<String, String> values);

    void dispatch();
}
