package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.Map;

/** A UI task of the SDK (a dialog over the game) run by the page host: shown, then its view made; dismissed with the host. */
public abstract class BaseUiTask extends BaseActivityPage {
    protected final Map params;

    public BaseUiTask(Activity activity, Map params) {
        super(activity, params);
        this.params = params;
    }

    /** The kind of task (1: a dialog). */
    public abstract int getType();

    public boolean isValid() {
        return !activity.isFinishing();
    }

    @Override
    public void onCreate() {
        if (!isValid()) {
            finish();
            return;
        }
        onShow();
        if (!activity.isFinishing()) {
            onCreateView();
        }
    }

    public void onShow() {
    }

    public void onCreateView() {
    }

    public void onDismiss() {
    }

    @Override
    public void onDestroy() {
        onDismiss();
    }
}
