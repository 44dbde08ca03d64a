package com.vivo.mobilead.unified.base.view.interact;

import android.view.View;

/** What an interactive component of an ad tells its dialog: a shake, or a click on it. */
public interface InteractListener {
    void onShake(int distanceX, double distance, View adView, int rawX, int rawY, int x, int y);

    void onInteractClick(double xOffset, double yOffset);
}
