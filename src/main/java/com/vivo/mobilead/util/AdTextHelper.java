package com.vivo.mobilead.util;

import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/** Puts an ad's text on a view. */
public class AdTextHelper {

    public static void setText(Context context, AdModel adModel, TextView view, String text) {
        view.setText(text);
    }
}
