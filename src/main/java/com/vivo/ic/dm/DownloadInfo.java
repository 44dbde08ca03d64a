package com.vivo.ic.dm;

/** One download of the download library: its address, the hint it was started with, its file and state. */
public class DownloadInfo {
    private final long id;
    private final String uri;
    private final String hint;
    private final String fileName;
    volatile int status;
    volatile long lastMod;

    public DownloadInfo(long id, String uri, String hint, String fileName, int status, long lastMod) {
        this.id = id;
        this.uri = uri;
        this.hint = hint;
        this.fileName = fileName;
        this.status = status;
        this.lastMod = lastMod;
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getHint() {
        return hint;
    }

    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    public long getLastMod() {
        return lastMod;
    }
}
