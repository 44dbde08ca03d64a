/*
 * Handles the retry dialog's retry button. It reports a statistic, dismisses the dialog and sends
 * a new PayRequest built from the AuthSession's stored params. The answer arrives at a
 * PayInfoListener that holds this object and uses its dialog again, either to reach the activity
 * or to cancel it.
 */
package com.vivo.sdkplugin.pay;

import android.content.Context;
import android.view.View;

import app.shield.strings.decode.runtime.StringDecoder;
import app.shield.strings.decode.runtime.StringDecoder2;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.task.AuthSession;
import com.vivo.unionsdk.task.VivoUnionManager;

public class RetryClickListener implements View.OnClickListener {
    public final PayConfirmDialog.RetryDialog dialog;

    public RetryClickListener(PayConfirmDialog.RetryDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Context context = this.dialog.getContext();
        PayConfirmDialog.reportStat(context, StringDecoder.timer(new byte[]{}, 31), StringDecoder2.instanceRegistry(new byte[]{-89}, 151));
        // The dialog is dismissed rather than cancelled or backed out of, so the paths that fail
        // the session with 106 are not taken on retry.
        this.dialog.dismiss();
        PayRequest payRequest = new PayRequest();
        payRequest.setParams(AuthSession.getInstance().getParams());
        // The dialog's context supplies the package name sent with the command.
        VivoUnionManager.getInstance().sendCommandWithPayListener(payRequest, new PayInfoListener(this), this.dialog.getContext().getPackageName());
    }
}
