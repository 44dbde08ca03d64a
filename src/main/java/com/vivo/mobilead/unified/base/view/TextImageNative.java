package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/** The view of a template's text: a text on a colour or a picture, with its corners rounded. */
public class TextImageNative extends TextView {

    private final float[] radii = new float[8];
    private ImageView.ScaleType scaleType;

    public TextImageNative(Context context) {
        super(context);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void applyTextSize(int unit, float size) {
        setTextSize(unit, size);
    }

    public void applyTypeface(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void applyLineSpacing(float extra, float multiplier) {
        setLineSpacing(extra, multiplier);
    }

    public void setBorderTopLeftRadius(int radius) {
        radii[0] = radii[1] = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        radii[2] = radii[3] = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        radii[4] = radii[5] = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        radii[6] = radii[7] = radius;
    }

    /** A plain colour behind the text; 0 takes it away. */
    public void setTvBg(int color) {
        if (color == 0) {
            setBackground(null);
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadii(radii);
        setBackground(background);
    }

    /** A picture behind the text (stretched unless its scale type keeps its shape). */
    public void setPicBg(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
            if (scaleType == ImageView.ScaleType.CENTER || scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                background.setGravity(android.view.Gravity.CENTER);
            }
            setBackground(background);
        }
    }

    /** A picture behind the text from its bytes or its file. */
    public void setPicData(byte[] data, File file) {
        setPicBg(data != null ? BitmapFactory.decodeByteArray(data, 0, data.length)
                : file != null ? BitmapFactory.decodeFile(file.getPath()) : null);
    }
}
