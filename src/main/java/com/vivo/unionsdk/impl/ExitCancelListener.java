/*
 * On the exit dialog's cancel click, cancels the dialog first and then calls the game's
 * onExitCancel, so the dialog is gone before the game reacts.
 */
package com.vivo.unionsdk.impl;

import android.content.DialogInterface;

import com.vivo.unionsdk.open.VivoExitCallback;

/** The exit dialog's cancel button: closes it and tells the game. */
public class ExitCancelListener implements DialogInterface.OnClickListener {
    public final SdkImpl outer;
    public final VivoExitCallback callback;

    public ExitCancelListener(SdkImpl outer, VivoExitCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        callback.onExitCancel();
    }
}
