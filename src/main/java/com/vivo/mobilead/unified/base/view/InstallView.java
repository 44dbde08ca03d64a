/*
 * Styles an AdButton as a centred, rounded call-to-action and sets its label either from the ad
 * model through AdInfoUtils or from a given string.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdButton;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.DensityUtils;

/** An app ad's action button, whose text follows its download and install. */
public class InstallView extends AdButton {

    public InstallView(Context context) {
        super(context);
    }

    /** White text on a rounded blue button. */
    public void initDefaultStyle() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        int padding = DensityUtils.dp2px(getContext(), 12);
        // Horizontal padding is twice 12dp and vertical padding is half of it: at a density of 3,
        // 36px gives 72px at the sides and 18px at top and bottom.
        setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0x41, 0x5f, 0xff));
        background.setCornerRadius(DensityUtils.dp2px(getContext(), 18));
        setBackground(background);
    }

    public void setText(AdModel adModel) {
        setText(AdInfoUtils.getButtonText(getContext(), adModel));
    }

    public void setInstallText(String text) {
        setText(text);
    }
}
