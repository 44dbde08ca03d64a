/*
 * Listens for the result of a pay report sent over the network. A failure writes a warning and a
 * success writes a debug line with the response code; neither retries nor tells the game.
 */
package com.vivo.unionsdk.report;

import android.content.Context;

import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.utils.Logger;

/** Logs the outcome of a pay report. */
public class PayCallback implements DataLoadListener {
    private final Context context;

    public PayCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onDataLoadFailed(LoadError error) {
        Logger.w("PayCallback", "pay report failed");
    }

    @Override
    public void onDataLoadSucceeded(ParsedData data) {
        Logger.d("PayCallback", "pay report sent: " + data.getCode());
    }
}
