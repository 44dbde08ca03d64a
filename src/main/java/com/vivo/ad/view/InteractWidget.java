package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.interact.InteractListener;

/**
 * An ad's interactive component: a block that takes a shake or a tap (where it was tapped, as a share
 * of its size, is its offset) and tells the interact listener.
 */
public class InteractWidget {

    private final ShakeImageView view;
    private double xOffset;
    private double yOffset;

    public InteractWidget(Context context, AdModel adModel, OnADWidgetClickListener clickListener,
                          final InteractListener listener) {
        view = new ShakeImageView(context);
        view.setBackgroundColor(Color.argb(0x33, 0, 0, 0));
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && v.getWidth() > 0 && v.getHeight() > 0) {
                xOffset = event.getX() / v.getWidth();
                yOffset = event.getY() / v.getHeight();
            }
            return false;
        });
        view.setOnClickListener(v -> listener.onInteractClick(xOffset, yOffset));
    }

    public View getView() {
        return view;
    }

    public double getXOffset() {
        return xOffset;
    }

    public double getYOffset() {
        return yOffset;
    }

    public double getMaxDistance() {
        return view.getDistance();
    }
}
