package com.vivo.advv.vaf.virtualview.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the template renderer's container view. A template's widgets come from the server's
 * template data, which this stand-in does not render: its container holds no template.
 */
public class Container extends FrameLayout implements IContainer {

    public Container(Context context) {
        super(context);
    }

    @Override
    public ViewBase getVirtualView() {
        return null;
    }
}
