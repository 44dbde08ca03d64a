package com.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame of the native splash that holds the ad's view; its style is the frame's look. */
public class SplashAdContainer extends FrameLayout {
    private int style;

    public SplashAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
