package app.cache.timing;

import app.launch.core.common.base.LauncherBase;
import app.lib.lib.core.core.StringDecoder;
import app.lib.lib.core.core.StringDecoder2;

public class AppClock extends LauncherBase {
    public long startTime;
    public long initTime;

    public static AppClock getInstance() {
        return (AppClock) LauncherBase.getInstance(AppClock.class);
    }

    public void init() {
        long now = System.currentTimeMillis();
        // Keep the stored start time; store the current time if none was saved yet
        if (0L == (startTime = Preferences.getLong(StringDecoder2.decode(new byte[]{}, 67), 0L))) {
            Preferences.putLong(StringDecoder.decode(new byte[]{}, 249), now);
            startTime = now;
        }

        long previous = Preferences.getLong(StringDecoder2.decode(new byte[]{}, 3), 0L);
        final int n = 0L < previous ? -1 : 0L == previous ? 0 : 1;

        Preferences.putLong(StringDecoder2.decode(new byte[]{}, 73), now);
        initTime = now;
    }

    /**
     * Seconds elapsed since {@link #init()} ran, never negative.
     */
    public int elapsedSeconds() {
        long now = System.currentTimeMillis();
        return now > initTime ? (int) ((now - initTime) / 1000L) : 0;
    }

    /**
     * Milliseconds elapsed since the stored start time, never negative.
     */
    public long elapsedMillis() {
        long now = System.currentTimeMillis();
        return now > startTime ? now - startTime : 0L;
    }
}
