package com.vivo.mobilead.unified.base.view.overlay;

import com.vivo.mobilead.model.report.RegionInfo;

/** What an ad's web page tells its screen: each second shown, a download, the page loaded or failed. */
public interface WebCallback {
    void onTick();

    void onDownloadApp(int result, boolean dialogFirst, RegionInfo regionInfo);

    void onPageFinished(String url);

    void onLoadError();
}
