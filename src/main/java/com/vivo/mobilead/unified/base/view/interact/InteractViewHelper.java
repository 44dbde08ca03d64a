package com.vivo.mobilead.unified.base.view.interact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.InteractWidget;

/** Lays an ad's interactive area over its media: taps on it reach the interact listener. */
public class InteractViewHelper {

    /** Adds the area to the root and returns its id. */
    public static int attach(final InteractListener listener, int type, AdModel adModel, Context context, ViewGroup root,
                             InteractWidget widget) {
        FrameLayout area = new FrameLayout(context);
        area.setId(View.generateViewId());
        area.setOnClickListener(v -> listener.onInteractClick(widget.getXOffset(), widget.getYOffset()));
        root.addView(area);
        return area.getId();
    }
}
