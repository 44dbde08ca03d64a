package com.vivo.ad.view;

import android.content.Context;
import android.widget.TextView;

/** An ad's button: its click reaches the listener with where it was tapped. */
public class AdButton extends TextView {

    private int clickArea;

    public AdButton(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        WidgetClick.bind(this, listener);
    }

    /** Which area of the ad this button is, for the click report. */
    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }
}
