package com.vivo.mobilead.diskcache;

/** One media cache entry: its key, when it was stored, its file and when it was last used. */
public class CacheEntry {
    public final String key;
    public final long timestamp;
    public final String data;
    public long lastAccessTime;

    public CacheEntry(String key, long timestamp, String data, long lastAccessTime) {
        this.key = key;
        this.timestamp = timestamp;
        this.data = data;
        this.lastAccessTime = lastAccessTime;
    }
}
