/*
 * Holds one download's fixed identity (id, address, title, name hint, target path) and its
 * changing progress. The manager's worker thread writes the package-private fields, and any thread
 * reads them through the getters.
 */
package com.vivo.ic.dm;

/** One download: its address, file and state. */
public class DownloadInfo {

    private final long id;
    private final String uri;
    private final String title;
    private final String hint;
    private final String fileName;
    /**
     * Status, byte counts and lastMod are volatile because the download thread updates them while
     * callers and listeners read them elsewhere.
     */
    volatile int status = Downloads.Impl.STATUS_PENDING;
    volatile long currentBytes;
    /**
     * -1 until a response gives a length, and stays -1 when the server sends none.
     */
    volatile long totalBytes = -1;
    /**
     * Milliseconds of the last status change or written chunk; starts at creation.
     */
    volatile long lastMod = System.currentTimeMillis();

    DownloadInfo(long id, String uri, String title, String hint, String fileName) {
        this.id = id;
        this.uri = uri;
        this.title = title;
        this.hint = hint;
        this.fileName = fileName;
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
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

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getLastMod() {
        return lastMod;
    }
}
