package app.image.cache.core.task;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A background thread that runs posted image work in turn.
 */
public class TaskExecutor {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("image-cache");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
