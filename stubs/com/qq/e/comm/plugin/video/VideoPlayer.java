// Stand-in for the second ad SDK plugin's video player (a full player, not rebuilt): no context has one.
package com.qq.e.comm.plugin.video;

import android.content.Context;

public class VideoPlayer {
    public static VideoPlayer from(Context context) {
        return null;
    }

    public PlayerController getController() {
        return null;
    }
}
