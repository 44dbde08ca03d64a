/*
 * Forwards matching broadcasts to ActivityTracker. When the intent action equals the expected
 * decoded action and the intent carries data, the scheme-specific part of that data is passed to
 * checkAndReportPage as the record name, and intents without an action or data are ignored.
 */
package com.vivo.mobilead.activitytrack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import stringguard.runtime.core.codec.decoder.StringDecoder;

public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context , Intent intent) {
        boolean verified = intent.getAction() != null
                && intent.getAction().equals(StringDecoder.decode(new byte[]{}, 163));
        if (verified && intent.getData() != null) {
            ActivityTracker.getInstance().checkAndReportPage(intent.getData().getSchemeSpecificPart());
        }
    }
}
