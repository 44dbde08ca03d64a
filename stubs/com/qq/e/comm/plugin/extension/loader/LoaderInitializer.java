// Stand-in for the second ad SDK plugin's extension loader, which loads further plugin code the ad service
// hands out: not rebuilt; it loads nothing.
package com.qq.e.comm.plugin.extension.loader;

import android.content.Context;

public class LoaderInitializer {
    public static void init(Context context) {
    }
}
