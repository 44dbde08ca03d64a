/*
 * Callbacks from an ad's video player for its prepare, start, pause, resume, stop and completion
 * events, plus progress positions and errors.
 */
package com.vivo.mobilead.video;

/** The events of an ad's video player. */
public interface VideoPlaybackListener {
    void onPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoStop();

    void onPlayStateChanged(int state);

    void onProgress(long currentPosition, long totalDuration);

    void onError(int errorCode, int errorType, String errorMsg);
}
