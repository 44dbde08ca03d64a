package com.vivo.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.vivo.mobilead.model.report.UploadInfo;

import java.io.File;

/** An ad's picture with round corners: its click reaches the listener with where it was tapped. */
public class AdImageView extends ImageView {

    private OnADWidgetClickListener listener;
    private int rawX;
    private int rawY;
    private int x;
    private int y;

    @SuppressLint("ClickableViewAccessibility")
    public AdImageView(Context context, final int radius) {
        super(context);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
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

    /** A picture from its bytes, or from the file they were saved to (an animated picture shows its first frame). */
    public void setImageData(byte[] data, File file) {
        if (data != null) {
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else if (file != null) {
            setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }
}
