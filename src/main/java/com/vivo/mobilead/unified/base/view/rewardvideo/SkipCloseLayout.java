/*
 * Builds a horizontal bar with a countdown label, a thin divider and a close label, all created in
 * code by initViews when any constructor runs. Callers drive it through a few public methods:
 * updateCountdown writes the remaining seconds, and the show methods and setClose switch which of
 * the three children are visible. Clicks on the close label are passed to the listener stored by
 * setCloseListener. That listener is read at click time, so it can be set before or after the
 * label appears.
 */
package com.vivo.mobilead.unified.base.view.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

import strguard.runtime.text.codec.impl.StringDecoder;
import strguard.runtime.text.codec.impl.StringDecoder2;

public class SkipCloseLayout extends LinearLayout {

    private TextView timerText;

    private TextView closeText;

    private View divider;

    /**
     * Can be null. A click on the close label is then ignored.
     */
    private View.OnClickListener closeListener;

    public SkipCloseLayout(Context context) {
        this(context, null);
    }

    public SkipCloseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors both end here, so initViews runs once for every instance.
     */
    public SkipCloseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Only the countdown label starts visible. The divider and close label start GONE until a show
     * method or setClose reveals them. Children are added in order: timer, divider, close.
     */
    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 240)));
        setGravity(Gravity.CENTER_VERTICAL);
        timerText = new TextView(context);
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        timerText.setTextColor(Color.WHITE);
        timerText.setIncludeFontPadding(false);

        divider = new View(context);
        // Sizes are in dp and converted to pixels: a 1 by 12 dp line with 8 dp on each side.
        LinearLayout.LayoutParams dividerLp = new LayoutParams(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 12));
        dividerLp.leftMargin = DensityUtils.dp2px(context, 8);
        dividerLp.rightMargin = DensityUtils.dp2px(context, 8);
        divider.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 207)));
        divider.setVisibility(GONE);

        closeText = new TextView(context);
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeText.setTextColor(Color.WHITE);
        // Forwards through the closeListener field rather than a captured value, so a later
        // setCloseListener call takes effect.
        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
        closeText.setId(View.generateViewId());
        closeText.setText(StringDecoder.decode(new byte[]{}, 139));
        closeText.setVisibility(GONE);

        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLp.rightMargin = DensityUtils.dp2px(context, 23);
        closeLp.topMargin = DensityUtils.dp2px(context, 27);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        addView(timerText);
        addView(divider, dividerLp);
        addView(closeText);
    }

    /**
     * Shows remaining time as totalSecond minus currentSecond, for example 15 and 5 give 10. A
     * negative argument makes the call do nothing. No check keeps currentSecond at or below
     * totalSecond.
     */
    public void updateCountdown(int totalSecond, int currentSecond) {
        if (totalSecond < 0 || currentSecond < 0) {
            return;
        }
        if (timerText != null) {
            if (timerText.getVisibility() != VISIBLE) {
                timerText.setVisibility(VISIBLE);
            }
            int remainTime = totalSecond - currentSecond;
            timerText.setText(StringDecoder.decode(new byte[]{}, 70) + remainTime + StringDecoder2.decode(new byte[]{}, 161));
        }
        // The divider is only turned on here once the close label is already visible. A divider
        // that is already visible is left alone.
        if (closeText.getVisibility() != VISIBLE || divider.getVisibility() == VISIBLE) {
            return;
        }
        divider.setVisibility(VISIBLE);
    }

    /**
     * Each child is only changed if its visibility differs, so repeated calls do nothing extra.
     */
    public void showAll() {
        if (timerText != null && timerText.getVisibility() != VISIBLE) {
            timerText.setVisibility(VISIBLE);
        }
        if (divider != null && divider.getVisibility() != VISIBLE) {
            divider.setVisibility(VISIBLE);
        }
        if (closeText != null && closeText.getVisibility() != VISIBLE) {
            closeText.setVisibility(VISIBLE);
        }
    }

    /**
     * The divider is shown only when the countdown is visible too. With no countdown the close
     * label stands alone.
     */
    public void showCloseWithDivider() {
        if (closeText != null && closeText.getVisibility() != VISIBLE) {
            closeText.setVisibility(VISIBLE);
        }
        if (timerText == null) {
            return;
        }
        if (timerText.getVisibility() == VISIBLE && divider != null && divider.getVisibility() != VISIBLE) {
            divider.setVisibility(VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden timer and divider take no space and the close
     * label moves to the start of the row.
     */
    public void showCloseOnly() {
        if (timerText != null && timerText.getVisibility() != GONE) {
            timerText.setVisibility(GONE);
        }
        if (divider != null && divider.getVisibility() != GONE) {
            divider.setVisibility(GONE);
        }
        if (closeText != null && closeText.getVisibility() != VISIBLE) {
            closeText.setVisibility(VISIBLE);
        }
    }

    public boolean isCloseShown() {
        return closeText != null && closeText.getVisibility() == VISIBLE;
    }

    /**
     * Does nothing if the visibility already matches. Making the label VISIBLE also turns
     * clickable and enabled back on, undoing an earlier setCloseEnable(false).
     */
    public void setClose(int visibility) {
        if (closeText != null && closeText.getVisibility() != visibility) {
            closeText.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                closeText.setClickable(true);
                closeText.setEnabled(true);
            }
        }
    }

    /**
     * Changes only clickable, not enabled.
     */
    public void setCloseEnable(boolean enable) {
        closeText.setClickable(enable);
    }

    public void setCloseListener(OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Parses the colour once and uses it for both labels' text and for the divider's background.
     */
    public void setTextColor(String colorCode) {
        int code = ColorUtil.parseColor(colorCode);
        timerText.setTextColor(code);
        closeText.setTextColor(code);
        divider.setBackgroundColor(code);
    }
}
