/*
 * Handles the positive button of the exit dialog that SdkImpl.exit builds. It closes the dialog,
 * tells the game that the player confirmed exit, and releases the payment manager. It then reports
 * a session record whose elapsed time is measured from the start time SdkImpl.init stored.
 */
package com.vivo.unionsdk.impl;

import android.content.DialogInterface;

import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.ReportHelper;

import java.util.HashMap;

import stringguard.runtime.support.codec.decode.StringDecoder;
import stringguard.runtime.support.codec.decode.StringDecoder2;

public class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final VivoExitCallback callback;
    public final SdkImpl outer;

    public ExitConfirmListener(SdkImpl outer, VivoExitCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled before the game's callback runs, so the callback sees it already
        // dismissed.
        dialog.cancel();
        this.callback.onExitConfirm();
        PayManager.getInstance().release();
        long time = System.currentTimeMillis();
        // Session length in milliseconds, for example init at 1000 and a click at 61000 give
        // 60000. If init never ran, startTime is 0 and this is the raw clock value.
        time = time - SdkImpl.getStartTime(this.outer);
        HashMap<String, String> data = new HashMap<>();
        String endTimeStr = String.valueOf(System.currentTimeMillis());
        data.put(StringDecoder.timer(new byte[]{}, 59), endTimeStr);
        data.put(StringDecoder.timer(new byte[]{}, 238), StringDecoder2.instanceRegistry(new byte[]{}, 195));
        String timeStr = String.valueOf(time);
        data.put(StringDecoder2.instanceRegistry(new byte[]{}, 122), timeStr);
        // Sent as report type 1 with the app's package name, the same call shape init uses for its
        // start record.
        ReportHelper.report(data, SdkImpl.getContext(this.outer), 1, SdkImpl.getContext(this.outer).getPackageName(), null);
    }
}
