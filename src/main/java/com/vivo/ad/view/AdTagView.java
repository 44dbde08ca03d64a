/*
 * Shows a one-line text tag, cut with an ellipsis at the end, with 4 dp of padding on the left and
 * right. bindTag joins the tag's non-empty parts with single spaces.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/** The ad's tag: its mark with the tag's title and the advertiser. */
public class AdTagView extends TextView {

    public AdTagView(Context context) {
        super(context);
        // Converts 4 dp to pixels for this screen and drops the fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTagBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setTextStyle(int textSizeDp, int color) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        setTextColor(color);
    }

    public void bindTag(String text, String tagTitle, String advertiser, boolean showAdvertiserOnly) {
        StringBuilder tag = new StringBuilder();
        // With showAdvertiserOnly, only the advertiser is used. For example, ("Ad", "", "Shop",
        // false) gives "Ad Shop", and parts that are all empty give empty text.
        for (String part : showAdvertiserOnly ? new String[]{advertiser} : new String[]{text, tagTitle, advertiser}) {
            if (!TextUtils.isEmpty(part)) {
                tag.append(tag.length() > 0 ? " " : "").append(part);
            }
        }
        setText(tag);
    }
}
