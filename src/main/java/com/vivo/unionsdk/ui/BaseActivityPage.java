package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/** A page of the SDK shown by its host Activity ({@link UnionActivity}), which hands it its extras and lifecycle. */
public abstract class BaseActivityPage {
    protected final Activity activity;
    protected final Map extras;

    public BaseActivityPage(Activity activity, Map extras) {
        this.activity = activity;
        this.extras = extras;
    }

    /** The host is created: the page sets its orientation and builds its views. */
    public void onCreate() {
        lockPortrait();
    }

    public void onDestroy() {
    }

    /** The back key: true when the page has handled it, else the host closes. */
    public boolean onBackPressed() {
        return false;
    }

    public void lockPortrait() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }
}
