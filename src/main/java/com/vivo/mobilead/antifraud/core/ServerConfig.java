package com.vivo.mobilead.antifraud.core;

/** The anti-fraud settings in force: whether the full report is sent, and how often an offline start waits for the network. */
public final class ServerConfig {
    private final boolean defaultEnabled;
    private final int pollCount;

    public ServerConfig(boolean defaultEnabled, int pollCount) {
        this.defaultEnabled = defaultEnabled;
        this.pollCount = pollCount;
    }

    public boolean isDefaultEnabled() {
        return defaultEnabled;
    }

    public int getPollCount() {
        return pollCount;
    }
}
