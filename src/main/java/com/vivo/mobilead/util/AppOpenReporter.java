/*
 * Shows one confirm dialog naming an installed app and, on OK, launches that app through the
 * package manager's launch intent; release dismisses any dialog that is showing.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/** Offers, over the current Activity, to open an app that was just installed from an ad. */
public class AppOpenReporter {
    private final Activity activity;
    private AlertDialog dialog;

    public AppOpenReporter(Activity activity) {
        this.activity = activity;
    }

    public void report(final String packageName, String appName) {
        // A finishing Activity gets no dialog, since its window is going away.
        if (activity.isFinishing()) {
            return;
        }
        // Dismisses any earlier dialog first, so each reporter shows at most one at a time.
        release();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(appName)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                        // With no launch intent, as for a package that is not installed or has no
                        // launcher activity, OK just closes the dialog.
                        if (launch != null) {
                            activity.startActivity(launch);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
