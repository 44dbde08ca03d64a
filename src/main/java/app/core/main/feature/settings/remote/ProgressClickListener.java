/*
 * Hands each click to UpdateManager.downloadOrInstall with the stored button and bar. The first
 * click starts the download, clicks while it runs do nothing, and a click after onDone opens the
 * saved file.
 */
package app.core.main.feature.settings.remote;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The must-update dialog's left button: downloads the update, then installs it.
 */
public class ProgressClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final TextView button;
    public final ProgressBar progressBar;

    public ProgressClickListener(UpdateDialogRunnable runnable, TextView button, TextView title, ProgressBar progressBar, int dialogType) {
        this.runnable = runnable;
        this.button = button;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        UpdateManager.downloadOrInstall(runnable, button, progressBar);
    }
}
