package com.vivo.mobilead.util;

import android.app.Activity;
import android.widget.Toast;

/** Tells the user, over the current screen, that an app an ad brought has been installed. */
public class AppOpenReporter {

    private final Activity activity;
    private Toast toast;

    public AppOpenReporter(Activity activity) {
        this.activity = activity;
    }

    public void report(String packageName, String appName) {
        toast = Toast.makeText(activity, appName, Toast.LENGTH_SHORT);
        toast.show();
        Logger.debug("AppOpenReporter", "installed " + packageName);
    }

    public void release() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
