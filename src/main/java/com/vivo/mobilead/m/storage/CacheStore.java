package com.vivo.mobilead.m.storage;

import com.vivo.mobilead.diskcache.CacheEntry;

/** Where the media cache keeps its entries by key. */
public interface CacheStore {
    CacheEntry findEntry(String key);

    void putEntry(String key, CacheEntry entry);

    CacheEntry touchEntry(String key, long lastAccessTs);

    void release();
}
