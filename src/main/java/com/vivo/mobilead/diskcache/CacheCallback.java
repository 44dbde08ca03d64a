package com.vivo.mobilead.diskcache;

import java.io.File;

/** Told the file a media load stored, or null when the load failed. */
public interface CacheCallback {
    void onResult(String url, File file);
}
