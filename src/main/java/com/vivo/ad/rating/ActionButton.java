/*
 * Draws a centred 16dp white-text button on an 18dp rounded, coloured background and reports where
 * the finger was lifted when the button is clicked. onTouch saves the screen and view-local
 * position of each ACTION_UP and returns false. The platform calls the touch listener before it
 * performs the click, so onClick passes the latest saved position to the registered
 * OnActionClickListener.
 */
package com.vivo.ad.rating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import app.guard.strings.codec.runtime.StringDecoder2;
import com.vivo.ad.theme.ColorPalette;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.DensityUtils;

public class ActionButton extends TextView implements OnClickListener, OnTouchListener {

    /**
     * Stays null until setOnAWClickListener is called; clicks are ignored while it is null.
     */
    private OnActionClickListener listener;
    /**
     * Screen coordinates of the last release, cut to int; zero before the first ACTION_UP.
     */
    private int rawX;
    private int rawY;
    /**
     * The same release measured from this view's top-left corner.
     */
    private int localX;
    private int localY;

    public ActionButton(Context context) {
        this(context, null);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        setOnTouchListener(this);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTextColor(Color.WHITE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // construction fails on a bad colour.
        gradientDrawable.setColor(ColorPalette.parseColor(StringDecoder2.instanceRegistry(new byte[]{}, 93)));
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(context, 18));
        // setBackground exists only from API 16; older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(gradientDrawable);
        } else {
            setBackgroundDrawable(gradientDrawable);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        // Returning false leaves the event unconsumed, so TextView still runs its own handling and
        // fires onClick.
        return false;
    }


    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onAction(v, rawX, rawY, localX, localY, ((AdModel) null).rawAd);
    }

    public void setOnAWClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    public interface OnActionClickListener {
        void onAction(View v, int rawX, int rawY, int localX, int localY, AdModel rawAD);
    }
}
