package com.vivo.mobilead.widget;

/** A view that knows which of its areas was clicked. */
public interface ClickAreaView {
    int getClickArea();
}
