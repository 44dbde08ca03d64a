// Stand-in for the second ad SDK plugin's install reporter: it tells the ad service when an ad's app was
// installed; the ad service is not rebuilt, so it reports nothing.
package com.qq.e.comm.plugin.util;

import android.content.Context;

import com.qq.e.comm.plugin.ad.LoadParam;

public class PackageInstallReporter {
    public static void init(Context context) {
    }

    public static void reportInstallTime(Context context, String packageName, LoadParam loadParam, String llSpId) {
    }
}
