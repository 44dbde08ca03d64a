package com.vivo.ad.view;

import android.content.Context;
import android.widget.LinearLayout;

/** A row of an ad whose click reaches the listener with where it was tapped. */
public class ClickLinearLayout extends LinearLayout {

    private int clickArea;

    public ClickLinearLayout(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        WidgetClick.bind(this, listener);
    }

    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }
}
