/*
 * Handles a click on the confirm dialog's close view. It reports a statistic event, fails the
 * shared AuthSession with code 101 (matching ConfirmDialog's back-press path) and then cancels the
 * dialog.
 */
package com.vivo.sdkplugin.pay;

import android.content.Context;
import android.view.View;

import app.shield.strings.decode.runtime.StringDecoder2;
import com.vivo.unionsdk.task.AuthSession;

public class CloseClickListener implements View.OnClickListener {
    public final PayConfirmDialog.ConfirmDialog dialog;

    public CloseClickListener(PayConfirmDialog.ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Context context = this.dialog.getContext();
        PayConfirmDialog.reportStat(context, StringDecoder2.instanceRegistry(new byte[]{}, 56), StringDecoder2.instanceRegistry(new byte[]{}, 164));
        AuthSession.getInstance().onAuthFailed(101);
        this.dialog.cancel();
    }
}
