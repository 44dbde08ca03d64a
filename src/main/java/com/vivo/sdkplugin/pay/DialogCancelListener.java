package com.vivo.sdkplugin.pay;

import android.content.DialogInterface;

/** The pay dialog is cancelled: its task (and host) closes. */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final PayConfirmDialog task;

    public DialogCancelListener(PayConfirmDialog task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.finish();
    }
}
