/*
 * A Runnable that hands a disk-cache hit to a LoadTask's listener, built with whichever of a
 * decoded bitmap, bytes or a file the cache holds.
 */
package com.vivo.mobilead.util.media.cache;

import android.graphics.Bitmap;

import java.io.File;

/** Hands a resource found in the disk cache to the load's listener. */
public class Deliver implements Runnable {
    private final ResourceLoader.LoadTask loadTask;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    public Deliver(ResourceLoader.LoadTask loadTask, byte[] bytes, File file, Bitmap bitmap) {
        this.loadTask = loadTask;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A task with no listener is dropped silently.
        if (loadTask.listener == null) {
            return;
        }
        // A bitmap takes precedence. Otherwise the bytes and the file go together to onFileLoaded,
        // and either may be null.
        if (bitmap != null) {
            loadTask.listener.onBitmapLoaded(loadTask.url, bitmap);
        } else {
            loadTask.listener.onFileLoaded(loadTask.url, bytes, file);
        }
    }
}
