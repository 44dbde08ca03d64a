package app.core.callback;

/**
 * Told the result of a social agent's call.
 */
public interface AgentCallback {
    void onResult(AgentResult result);
}
