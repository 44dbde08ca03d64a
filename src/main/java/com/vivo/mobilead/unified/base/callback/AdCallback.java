package com.vivo.mobilead.unified.base.callback;

/** What the ad's light interactive components (a web page) tell their ad. */
public interface AdCallback {
    void onComponentReady();

    void onComponentClick(int area);

    void onProgressChanged(int progress);

    void onComponentClose();
}
