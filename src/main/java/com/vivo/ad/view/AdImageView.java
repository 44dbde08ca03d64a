package com.vivo.ad.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.io.File;

/** An ad's picture with round corners: its click reaches the listener with where it was tapped. */
public class AdImageView extends ImageView {

    private int clickArea;

    public AdImageView(Context context, final int radius) {
        super(context);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        WidgetClick.bind(this, listener);
    }

    /** Which area of the ad this picture is, for the click report. */
    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    /** A picture from its bytes, or from the file they were saved to (an animated picture shows its first frame). */
    public void setImageData(byte[] data, File file) {
        if (data != null) {
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else if (file != null) {
            setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }
}
