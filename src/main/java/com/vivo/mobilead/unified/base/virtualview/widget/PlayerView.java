/*
 * Wraps a VideoView as an end-card template's native player for the ad's video. The mute and
 * auto-play choices are kept in fields so they can be made before the MediaPlayer exists. The
 * prepared listener applies the mute and starts playback when auto-play is on. The other methods
 * pass straight to the VideoView.
 */
package com.vivo.mobilead.unified.base.virtualview.widget;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.overlay.PlayerListener;

/** The end card's player widget: plays the ad's video again, muted or not. */
public class PlayerView extends NativeViewBase {

    private final VideoView videoView;
    private MediaPlayer player;
    private boolean muted;
    private boolean autoPlay;

    public PlayerView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        videoView = new VideoView(context.forViewConstruction());
        videoView.setOnPreparedListener(mp -> {
            player = mp;
            // Reapplies the stored flag now that a player exists; a setMuted call made before
            // prepare only recorded it.
            setMuted(muted);
            if (autoPlay) {
                videoView.start();
            }
        });
        __mNative = videoView;
    }

    public void start(AdModel adModel, String posId, BackUrlInfo backUrlInfo, int type, int source) {
        if (adModel.getAppDetail() != null) {
            videoView.setVideoPath(adModel.getAppDetail().getVideoUrl());
        }
        // Starts whatever the auto-play flag says; VideoView begins playing once the new path is
        // prepared.
        videoView.start();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            // Volume is either 0 or full on both channels, with no level in between.
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? 1 : 2);
    }

    public void setState(int state) {
    }

    public void setListener(PlayerListener listener) {
    }

    public void pause() {
        videoView.pause();
    }

    public void resume() {
        videoView.start();
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public void stop() {
        videoView.stopPlayback();
    }

    public void destroy() {
        videoView.stopPlayback();
        // Dropping the player means later setMuted calls only store the flag.
        player = null;
    }
}
