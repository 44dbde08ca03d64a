/*
 * Handles a click on the confirm dialog's confirm button. The first click sets the dialog's
 * confirmed flag, reports a statistic event and opens a page from the dialog's activity; any later
 * click returns at once.
 */
package com.vivo.sdkplugin.pay;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.shield.strings.decode.runtime.StringDecoder;
import app.shield.strings.decode.runtime.StringDecoder2;
import com.vivo.unionsdk.utils.AppUtils;

public class ConfirmClickListener implements View.OnClickListener {
    public final PayConfirmDialog.ConfirmDialog dialog;

    public ConfirmClickListener(PayConfirmDialog.ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // ignore repeated clicks
        if (this.dialog.confirmed) {
            return;
        }
        // The flag is set before the page is opened, so a second tap that arrives meanwhile is
        // dropped. Nothing here resets it, so one dialog confirms at most once.
        this.dialog.confirmed = true;
        Context context = this.dialog.getContext();
        PayConfirmDialog.reportStat(context, StringDecoder.timer(new byte[]{}, 191), StringDecoder2.instanceRegistry(new byte[]{-25}, 215));
        AppUtils.openPage((Activity) this.dialog.getActivity(), StringDecoder.timer(new byte[]{}, 132));
    }
}
