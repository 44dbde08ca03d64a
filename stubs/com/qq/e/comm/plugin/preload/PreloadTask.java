// Stand-in for the second ad SDK plugin's ad preloader, which loads ads from the ad service ahead of use:
// not rebuilt; it loads nothing.
package com.qq.e.comm.plugin.preload;

import android.content.Context;

public class PreloadTask {
    public PreloadTask(Context context) {
    }

    public PreloadTask prepare() {
        return this;
    }

    public void execute() {
    }
}
