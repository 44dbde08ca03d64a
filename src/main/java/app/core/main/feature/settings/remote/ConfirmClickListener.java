/*
 * Closes the dialog handed to its constructor when clicked.
 */
package app.core.main.feature.settings.remote;

import android.app.Dialog;
import android.view.View;

/**
 * The may-update dialog's right button: closes the dialog.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public ConfirmClickListener(UpdateDialogRunnable runnable, int dialogType, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
