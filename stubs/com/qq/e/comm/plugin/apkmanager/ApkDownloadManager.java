// Stand-in for the second ad SDK plugin's app download manager, a whole download service of its own: not rebuilt; starting it does nothing.
package com.qq.e.comm.plugin.apkmanager;

public class ApkDownloadManager {
    private static final ApkDownloadManager instance = new ApkDownloadManager();

    public static ApkDownloadManager getInstance() {
        return instance;
    }

    public void start() {
    }
}
