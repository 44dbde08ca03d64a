/*
 * Starts the download or installs the saved file, and closes the dialog only on the click that
 * installs.
 */
package app.core.main.feature.settings.remote;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The may-update dialog's left button: downloads the update, then installs it and closes the dialog.
 */
public class RetryClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final Dialog dialog;
    public final TextView button;
    public final ProgressBar progressBar;

    public RetryClickListener(UpdateDialogRunnable runnable, Dialog dialog, TextView button, ProgressBar progressBar, int dialogType) {
        this.runnable = runnable;
        this.dialog = dialog;
        this.button = button;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        // Read before the call, since it decides the dismiss. A click that starts the download
        // leaves the dialog open, so the bar can show its progress.
        boolean install = runnable.downloader.isFileReady();
        UpdateManager.downloadOrInstall(runnable, button, progressBar);
        if (install) {
            dialog.dismiss();
        }
    }
}
