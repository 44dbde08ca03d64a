/*
 * Shows the update dialog again at once, through a new runnable with the earlier one's manager,
 * activity and downloader.
 */
package app.core.main.feature.settings.remote;

/**
 * Shows the update dialog that was put off.
 */
public class DelayedShowTask implements Runnable {
    public final UpdateDialogRunnable runnable;

    public DelayedShowTask(UpdateDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        new UpdateDialogRunnable(runnable.outer, true, runnable.activity, runnable.downloader).run();
    }
}
