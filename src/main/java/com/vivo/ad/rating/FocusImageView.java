/*
 * Shows a bitmap loaded from the app's assets on a transparent background and takes focus on every
 * touch without consuming the touch.
 */
package com.vivo.ad.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import app.guard.strings.codec.runtime.StringDecoder2;
import com.vivo.mobilead.util.AssetUtils;

public class FocusImageView extends ImageView implements OnTouchListener {

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setBackgroundColor(0);//背景色
        // The asset name comes from StringDecoder2.instanceRegistry.
        setImageBitmap(AssetUtils.loadBitmap(getContext(), StringDecoder2.instanceRegistry(new byte[]{}, 63)));
        setOnTouchListener(this);
        // Without focus in touch mode, requestFocus in onTouch fails while the device is in touch
        // mode.
        setFocusableInTouchMode(true);
        setFocusable(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        requestFocus();
        // False lets ImageView carry on with its normal touch handling.
        return false;
    }
}
