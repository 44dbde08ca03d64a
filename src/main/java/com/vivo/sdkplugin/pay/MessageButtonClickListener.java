/*
 * Closes a tip dialog and the activity hosting it on one button tap.
 */
package com.vivo.sdkplugin.pay;

import android.app.Activity;
import android.view.View;

/** The tip's button: the tip and its host close. */
public class MessageButtonClickListener implements View.OnClickListener {
    public final TipDialog.MessageDialog dialog;

    public MessageButtonClickListener(TipDialog.MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The cast below throws ClassCastException unless the dialog's context is an Activity.
        dialog.dismiss();
        ((Activity) dialog.context).finish();
    }
}
