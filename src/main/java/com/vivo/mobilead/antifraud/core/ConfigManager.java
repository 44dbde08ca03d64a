package com.vivo.mobilead.antifraud.core;

import com.vivo.mobilead.antifraud.core.poll.PollSettings;

/** Gives the anti-fraud settings: the full report on, and the retry count the server last sent. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ServerConfig getConfig() {
        return new ServerConfig(true, PollSettings.getInstance().getRetryCount());
    }
}
