package com.vivo.mobilead.antifraud.core.poll;

/** The collect period and retry count from the server's last answer (none until then). */
public final class PollSettings {
    private static final PollSettings INSTANCE = new PollSettings();
    private volatile int collectPeriod = -1;
    private volatile int retryCount;

    public static PollSettings getInstance() {
        return INSTANCE;
    }

    public void update(int collectPeriod, int retryCount) {
        this.collectPeriod = collectPeriod;
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
