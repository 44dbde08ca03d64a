package com.vivo.ad.view;

import android.content.Context;
import android.widget.RelativeLayout;

/** An area of an ad whose click reaches the listener with where it was tapped. */
public class ClickRelativeLayout extends RelativeLayout {

    private int clickArea;

    public ClickRelativeLayout(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        WidgetClick.bind(this, listener);
    }

    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }
}
