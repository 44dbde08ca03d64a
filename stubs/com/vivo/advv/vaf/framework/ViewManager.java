package com.vivo.advv.vaf.framework;

import com.vivo.advv.Utils;

/** Stand-in for the template renderer's view manager: converts template sizes to pixels. */
public class ViewManager {

    public int rp2px(double value) {
        return Utils.dp2px(value);
    }
}
