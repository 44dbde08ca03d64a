/*
 * Handles a click on the retry dialog's cancel view. It reports a statistic event, cancels the
 * dialog and tells the shared AuthSession the flow failed with code 106, the same code RetryDialog
 * sends on a back press.
 */
package com.vivo.sdkplugin.pay;

import android.content.Context;
import android.view.View;

import app.shield.strings.decode.runtime.StringDecoder2;
import com.vivo.unionsdk.task.AuthSession;

public class CancelClickListener implements View.OnClickListener {
    public final PayConfirmDialog.RetryDialog dialog;

    public CancelClickListener(PayConfirmDialog.RetryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Context context = this.dialog.getContext();
        PayConfirmDialog.reportStat(context, StringDecoder2.instanceRegistry(new byte[]{}, 226), StringDecoder2.instanceRegistry(new byte[]{}, 29));
        this.dialog.cancel();
        AuthSession.getInstance().onAuthFailed(106);
    }
}
