package com.vivo.unionsdk.cookie;

import android.view.MotionEvent;
import android.view.View;

/** Gives the web page the focus when it is touched, so that its fields get the keyboard. */
public class WebViewTouchListener implements View.OnTouchListener {
    public final WebDialog dialog;

    public WebViewTouchListener(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !view.hasFocus()) {
            view.requestFocus();
        }
        return false;
    }
}
