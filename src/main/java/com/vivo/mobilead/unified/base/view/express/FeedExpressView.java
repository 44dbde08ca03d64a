package com.vivo.mobilead.unified.base.view.express;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** The express view of another source's feed ad: its own view, inside. */
public class FeedExpressView extends VivoNativeExpressView {

    public FeedExpressView(Context context, View feedView) {
        super(context);
        addView(feedView);
    }
}
