package com.vivo.mobilead.manager;

/** The SDK's download settings: an app ad's downloaded package is installed as soon as it is complete. */
public class DownloadConfig {

    private static final DownloadConfig INSTANCE = new DownloadConfig();

    public static DownloadConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAutoInstall() {
        return true;
    }
}
