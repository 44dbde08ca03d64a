package com.vivo.mobilead.model;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.advv.vaf.framework.VafContext;

/** A template's view with the renderer context it was built in. */
public class AdContainer {

    private final VafContext vafContext;
    private final View view;

    public AdContainer(VafContext vafContext, View view) {
        this.vafContext = vafContext;
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    /** Takes the view out of the screen it was shown on. */
    public void recycle() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
