package com.vivo.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

import com.vivo.mobilead.model.report.UploadInfo;

/** An ad's button: its click reaches the listener with where it was tapped. */
public class AdButton extends TextView {

    private OnADWidgetClickListener listener;
    private int clickArea;
    private int rawX;
    private int rawY;
    private int x;
    private int y;

    @SuppressLint("ClickableViewAccessibility")
    public AdButton(Context context) {
        super(context);
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                x = (int) event.getX();
                y = (int) event.getY();
            }
            return false;
        });
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v, rawX, rawY, x, y, false, UploadInfo.defaultInfo);
            }
        });
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        this.listener = listener;
    }

    /** Which area of the ad this button is, for the click report. */
    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    public int getClickArea() {
        return clickArea;
    }
}
