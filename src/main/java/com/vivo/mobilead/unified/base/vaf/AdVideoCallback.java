package com.vivo.mobilead.unified.base.vaf;

import com.vivo.ad.model.ExposureInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** What a template's video widget tells its ad view: a click, a slide, an interaction. */
public interface AdVideoCallback {
    void onViewClick(ViewBase viewBase, boolean isFromZone, String text, int rawX, int rawY, int clickX, int clickY);

    void onViewSlide(ViewBase viewBase, boolean isFromZone, String text, int clickType, double distance, int rawX, int rawY,
                     int clickX, int clickY);

    void onViewInteract(ViewBase viewBase, ExposureInfo exposureInfo, boolean isFromZone);
}
