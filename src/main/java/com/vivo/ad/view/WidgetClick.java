package com.vivo.ad.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.report.UploadInfo;

/** Hands an ad widget's click to its listener with where it was tapped, on screen and in the widget. */
final class WidgetClick {

    private WidgetClick() {
    }

    @SuppressLint("ClickableViewAccessibility")
    static void bind(View view, final OnADWidgetClickListener listener) {
        final int[] touch = new int[4];
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touch[0] = (int) event.getRawX();
                touch[1] = (int) event.getRawY();
                touch[2] = (int) event.getX();
                touch[3] = (int) event.getY();
            }
            return false;
        });
        view.setOnClickListener(listener == null ? null
                : v -> listener.onClick(v, touch[0], touch[1], touch[2], touch[3], false, UploadInfo.defaultInfo));
    }
}
