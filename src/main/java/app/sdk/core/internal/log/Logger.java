package app.sdk.core.internal.log;

/**
 * Sink that LogManager calls first for every message, unsplit.
 */
public interface Logger {
    void log(int level, String tag, String message, Throwable tr);
}
