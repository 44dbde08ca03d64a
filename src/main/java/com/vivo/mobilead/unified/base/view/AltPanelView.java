package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/** The retain panel's other layout: leaving keeps the ad's reward open (504), opening it goes on (505). */
public class AltPanelView extends PanelView {

    public AltPanelView(Context context) {
        super(context, 504, 505);
    }
}
