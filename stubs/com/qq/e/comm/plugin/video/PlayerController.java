// Stand-in for the second ad SDK plugin's video player controls (see VideoPlayer): no player, so it plays
// nothing.
package com.qq.e.comm.plugin.video;

public class PlayerController {
    public void setStateFlag(boolean flag) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public boolean isPlaying() {
        return false;
    }
}
