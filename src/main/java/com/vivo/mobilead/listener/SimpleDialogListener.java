package com.vivo.mobilead.listener;

/** Hears when an ad's dialog shows and when it is dismissed. */
public interface SimpleDialogListener {
    void onShow();

    void onDismiss();
}
