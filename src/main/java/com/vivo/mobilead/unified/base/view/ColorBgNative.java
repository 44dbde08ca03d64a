package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;

/** The view of a template's colour block: its colour, at an opacity. */
public class ColorBgNative extends View {

    public ColorBgNative(Context context) {
        super(context);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setBgAlpha(float alpha) {
        setAlpha(alpha);
    }
}
