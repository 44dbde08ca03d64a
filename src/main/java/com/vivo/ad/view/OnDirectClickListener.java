package com.vivo.ad.view;

import android.view.View;

/** A widget listener that also takes clicks made without a tap: a shake or an interactive component. */
public interface OnDirectClickListener extends OnADWidgetClickListener {
    void onDirectClick(View view, int rawX, int rawY, int x, int y, double xOffset, double yOffset, boolean direct,
                       int clickType, int clickId);
}
