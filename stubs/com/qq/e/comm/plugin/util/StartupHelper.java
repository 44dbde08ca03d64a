// Stand-in for the second ad SDK plugin's start-up info cache: what it caches is the ad service's start-up
// answer, which is not rebuilt, so init and refresh fetch nothing and there is no cached pair (null).
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

public class StartupHelper {
    public static void init(Context context) {
    }

    public static void refresh() {
    }

    public static Pair<Object, Object> getCachedPair() {
        return null;
    }
}
