package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** A short tip over the ad's screen, shown until it is hidden or times out. */
public class TipsView {

    private final Context context;
    private Toast toast;

    public TipsView(Context context) {
        this.context = context;
    }

    public void showTip(String tip) {
        hideTip();
        if (!TextUtils.isEmpty(tip)) {
            toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void hideTip() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
