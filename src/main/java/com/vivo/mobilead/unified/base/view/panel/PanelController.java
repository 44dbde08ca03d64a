package com.vivo.mobilead.unified.base.view.panel;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.panel.listener.PanelActionListener;

/** A panel over an ad that asks the user what to do, for the ad it is set to. */
public interface PanelController<T> {
    void setAd(T ad);

    void setActionListener(PanelActionListener listener);

    void setOnShowListener(DialogInterface.OnShowListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void show();
}
