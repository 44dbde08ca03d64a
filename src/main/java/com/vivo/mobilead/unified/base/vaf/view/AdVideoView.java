/*
 * Hosts an Android VideoView as a template's native view that plays the ad's video. Taps on the
 * video, or on a paired controls view, become a click on the ad through the callback. The
 * MediaPlayer handed over on prepare is kept so the video's size can be read. Playback is driven
 * by start, pause and stop.
 */
package com.vivo.mobilead.unified.base.vaf.view;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.vaf.AdVideoCallback;

/** A template's second video (the end card's): the ad's video, whose clicks go to its callback. */
public class AdVideoView extends NativeViewBase {

    private final VideoView videoView;
    private AdVideoCallback callback;
    private MediaPlayer player;

    public AdVideoView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        videoView = new VideoView(context.forViewConstruction());
        // The player stays null until the video is prepared, so both size getters return 0 before
        // that.
        videoView.setOnPreparedListener(mp -> player = mp);
        __mNative = videoView;
    }

    public void setCallback(AdVideoCallback callback) {
        this.callback = callback;
    }

    /** Binds the ad's video; a click on it, or on its controls, is a click on the ad. */
    public void attachAd(AdModel adModel, ViewBase controls) {
        // With no app detail no path is set and the view stays empty, yet the click listeners
        // below are still installed.
        if (adModel.getAppDetail() != null) {
            videoView.setVideoPath(adModel.getAppDetail().getVideoUrl());
        }
        View.OnClickListener onClick = v -> {
            // The callback is read at tap time, so setCallback may come after attachAd; the call
            // passes fixed arguments and nothing from the tap itself.
            if (callback != null) {
                callback.onViewClick(this, false, "", -999, -999, -999, -999);
            }
        };
        videoView.setOnClickListener(onClick);
        if (controls != null && controls.getNativeView() != null) {
            controls.getNativeView().setOnClickListener(onClick);
        }
    }

    public String getTrackingId() {
        return null;
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void stop() {
        videoView.stopPlayback();
    }

    public double getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public double getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    public double getVideoDuration() {
        return videoView.getDuration();
    }
}
