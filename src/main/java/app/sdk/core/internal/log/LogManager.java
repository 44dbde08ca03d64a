/*
 * Single process-wide entry point for logging. It passes each call to an optional external Logger,
 * then to its own AppContextHolder, and splits long messages into 3000-character pieces for the
 * AppContextHolder only.
 */
package app.sdk.core.internal.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public volatile static LogManager instance;
    public static ReentrantLock lock = new ReentrantLock();
    public Logger logger;
    public AppContextHolder appContextHolder = new AppContextHolder();

    /**
     * Double-checked creation: the volatile field makes the unlocked check see a fully built
     * instance, and the lock lets only one thread create it.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) instance = new LogManager();
            lock.unlock();
        }
        return instance;
    }

    public void log(int priority, String tag, String message, Throwable tr) {
        if (logger != null) logger.log(priority, tag, message, tr);

        if (appContextHolder != null) {
            // Null or empty messages reach only the external logger.
            if (!TextUtils.isEmpty(message)) {
                int LOG_SIZE = 3000;

                // Long messages are written in chunks; the last chunk takes the remainder
                int separator = message.length() / LOG_SIZE;
                if (separator >= 1) {
                    for (int index = 0; index < separator; index++) {

                        String information;
                        // Example: 7000 characters give a separator of 2, so the pieces are 0–3000
                        // and 3000–7000. Any length from 3000 to 5999 is written whole in one
                        // call.
                        if (index == separator - 1)
                            information = message.substring(LOG_SIZE * index);
                        else
                            information = message.substring(LOG_SIZE * index, LOG_SIZE * (index + 1));
                        appContextHolder.log(priority, tag, information, tr);
                    }
                } else
                    appContextHolder.log(priority, tag, message, tr);
            }
        }

    }

    public void addIgnoredTags(List<String> ignoredTags) {
        AppContextHolder.addIgnoredTags(ignoredTags);
    }

    public void setDebugEnabled(boolean debugEnabled) {
        if (appContextHolder != null) {
            appContextHolder.setDebugEnabled(debugEnabled);
        }
    }
}
