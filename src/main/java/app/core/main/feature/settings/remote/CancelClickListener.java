package app.core.main.feature.settings.remote;

import android.view.View;

/**
 * The must-update dialog's right button: no update, no game; closes the Activity.
 */
public class CancelClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;

    public CancelClickListener(UpdateDialogRunnable runnable, int dialogType) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.activity.finish();
    }
}
