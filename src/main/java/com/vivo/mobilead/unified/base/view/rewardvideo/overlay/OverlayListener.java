package com.vivo.mobilead.unified.base.view.rewardvideo.overlay;

import com.vivo.mobilead.model.report.ClickInfo;

/** What the reward video's end card tells its view. */
public interface OverlayListener {
    void onEndCardShow(String source);

    void onJump();

    void onEndCardClick(int type, boolean autoDownload, ClickInfo clickInfo);

    void onEndCardHide();
}
