package app.image.cache.core.task;

/**
 * A Runnable whose work is written in runTask().
 */
public abstract class BackgroundTask implements Runnable {

    public abstract void runTask();

    @Override
    public void run() {
        runTask();
    }
}
