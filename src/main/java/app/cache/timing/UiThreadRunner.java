/*
 * Runs the task at once when already on the main looper's thread and otherwise hands it to
 * ThreadHelper.post.
 */
package app.cache.timing;

import android.os.Looper;

public class UiThreadRunner {
    public static void runOnUiThread(Runnable runnable){
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ThreadHelper.post(runnable);
        }

    }
}
