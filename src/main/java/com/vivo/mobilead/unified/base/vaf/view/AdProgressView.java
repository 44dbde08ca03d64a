/*
 * Builds a native FrameLayout holding a VideoView under a cover image, with a progress bar at the
 * bottom. The template's src attribute sets the video path. Once the video is prepared, the
 * MediaPlayer is kept so mute can be applied, and play starts if auto play is on. play, pause,
 * resume, stop, completion and error share one clock: playStart marks the interval now running and
 * playTime sums the closed ones, while progressTask reposts itself until stopClock removes it.
 */
package com.vivo.mobilead.unified.base.vaf.view;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.video.VideoPlaybackListener;

/**
 * A template's video widget: the ad's video (its template's "src") over its cover, with a progress
 * bar; it tells its listener each playback event and the progress every second.
 */
public class AdProgressView extends NativeViewBase {

    /**
     * Attribute keys are compared as ints against the hash of the name "src".
     */
    private static final int SRC = "src".hashCode();

    private final VideoView videoView;
    private final ImageView coverView;
    private final ProgressBar progressBar;
    private VideoPlaybackListener listener;
    private MediaPlayer player;
    private boolean autoPlay;
    private boolean muted;
    private long playStart;
    private long playTime;

    /**
     * The task reposts itself every 1000 ms even when the video is not playing, so it stops only
     * when stopClock removes it; the bar and the listener update only during playback.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                progressBar.setMax(videoView.getDuration());
                progressBar.setProgress(videoView.getCurrentPosition());
                if (listener != null) {
                    listener.onProgress(videoView.getCurrentPosition(), videoView.getDuration());
                }
            }
            videoView.postDelayed(this, 1000);
        }
    };

    public AdProgressView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        FrameLayout layout = new FrameLayout(context.forViewConstruction());
        layout.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context.forViewConstruction());
        layout.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        coverView = new ImageView(context.forViewConstruction());
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The cover is added after the video, so it draws on top until play hides it.
        layout.addView(coverView, new FrameLayout.LayoutParams(-1, -1));
        progressBar = new ProgressBar(context.forViewConstruction(), null, android.R.attr.progressBarStyleHorizontal);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: the bar takes the full width and its own
        // height, pinned to the bottom.
        layout.addView(progressBar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        __mNative = layout;
        videoView.setOnPreparedListener(mp -> {
            // The player is kept so setMute can change the volume later; before this point,
            // setMute only stores the flag, which is applied here.
            player = mp;
            applyMute();
            if (listener != null) {
                listener.onPrepared();
            }
            if (autoPlay) {
                playVideo();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            stopClock();
            if (listener != null) {
                listener.onVideoCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            stopClock();
            if (listener != null) {
                listener.onError(what, extra, "");
            }
            // Returning true marks the error as handled, so VideoView shows no dialog and does not
            // call the completion listener.
            return true;
        });
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == SRC) {
            videoView.setVideoPath(value);
            return true;
        }
        return super.setAttribute(key, value);
    }

    public void setVideoListener(VideoPlaybackListener listener) {
        this.listener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVideoId(String videoId) {
    }

    public void setMaterialId(String materialId) {
    }

    public void setRequestId(String requestId) {
    }

    /**
     * The cover is whatever bitmap the disk cache gives for this address, and it is set at once.
     */
    public void setCoverUrl(String coverUrl) {
        coverView.setImageBitmap(DiskCacheManager.getInstance().getBitmap(coverUrl));
    }

    public void setCoverVisible(boolean visible) {
        coverView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        applyMute();
    }

    private void applyMute() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    /** Starts loading the video; it plays once prepared when auto play is on. */
    public void startVideo() {
        videoView.requestFocus();
    }

    public void playVideo() {
        coverView.setVisibility(View.GONE);
        videoView.start();
        // This opens a new clock interval; playTime keeps the earlier ones.
        playStart = System.currentTimeMillis();
        videoView.post(progressTask);
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    public void onPlayStarted() {
        coverView.setVisibility(View.GONE);
    }

    public void pauseVideo() {
        // Only a playing video is paused and reported, so a second pause does nothing.
        if (videoView.isPlaying()) {
            videoView.pause();
            stopClock();
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }

    public void resumeVideo() {
        // Only a stopped or paused video restarts; resuming while it plays neither reposts the
        // task nor calls the listener.
        if (!videoView.isPlaying()) {
            videoView.start();
            playStart = System.currentTimeMillis();
            videoView.post(progressTask);
            if (listener != null) {
                listener.onVideoResume();
            }
        }
    }

    public void stopVideo() {
        // The clock closes before playback stops so the played time is counted; the listener hears
        // stop even when nothing played.
        stopClock();
        videoView.stopPlayback();
        if (listener != null) {
            listener.onVideoStop();
        }
    }

    public void seekTo(long position) {
        // The long is cut to int, so positions beyond Integer.MAX_VALUE milliseconds would wrap.
        videoView.seekTo((int) position);
    }

    /** Shows the cover again when the video cannot play. */
    public void showPlayError() {
        coverView.setVisibility(View.VISIBLE);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * This gives the same value as getCurrentPosition, widened to long; unlike getPlayTime, it
     * follows seeks.
     */
    public long getPlayPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    /** How long the video has played, in milliseconds. */
    public long getPlayTime() {
        // This adds the closed intervals to the open one: 3000 ms played, a pause, then 2000 ms
        // after resuming gives 5000.
        return playTime + (playStart > 0 ? System.currentTimeMillis() - playStart : 0);
    }

    private void stopClock() {
        videoView.removeCallbacks(progressTask);
        // A playStart of 0 means no interval is open, so a second stopClock adds nothing.
        if (playStart > 0) {
            playTime += System.currentTimeMillis() - playStart;
            playStart = 0;
        }
    }
}
