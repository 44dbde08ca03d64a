/*
 * Wraps DiskLruCache, exposing reads as Snapshot, writes as Editor, and flush, each passed
 * straight through. get and edit keep the library's null, so a missing entry gives no Snapshot and
 * an entry already being edited gives no Editor. getFile turns a key and value index into the path
 * of the value's file, after first checking that the entry exists.
 */
package com.vivo.mobilead.cache2;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The disk LRU cache the SDK's caches are written against: DiskLruCache, with an entry's file. */
public class PayProcess {
    private final DiskLruCache cache;
    /**
     * Kept because getFile builds entry paths from it.
     */
    private final File directory;

    private PayProcess(DiskLruCache cache, File directory) {
        this.cache = cache;
        this.directory = directory;
    }

    public static PayProcess open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // When appVersion differs from the stored one, DiskLruCache discards the existing cache.
        // valueCount fixes how many values each entry holds, and maxSize is in bytes.
        return new PayProcess(DiskLruCache.open(directory, appVersion, valueCount, maxSize), directory);
    }

    public Snapshot get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    public Editor edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    /** The file that holds the entry's value, or null while the key has no readable entry. */
    public File getFile(String key, int index) throws IOException {
        // The snapshot only proves the entry exists, and it is closed at once so its streams are
        // not left open.
        DiskLruCache.Snapshot snapshot = cache.get(key);
        if (snapshot == null) {
            return null;
        }
        snapshot.close();
        // This follows DiskLruCache's naming of clean value files as key.index; for example, key
        // "abc" with index 0 gives abc.0. An eviction or edit after the check can remove or
        // replace that file.
        return new File(directory, key + "." + index);
    }

    /**
     * Accepts null, so it can run in a finally block after a get that found nothing.
     */
    public static void closeQuietly(Snapshot snapshot) {
        if (snapshot != null) {
            snapshot.close();
        }
    }

    /** An entry's values as they were when it was read. */
    public static class Snapshot implements Closeable {
        private final DiskLruCache.Snapshot snapshot;

        private Snapshot(DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public long getLength(int index) {
            return snapshot.getLength(index);
        }

        @Override
        public void close() {
            snapshot.close();
        }
    }

    /** Writes an entry's values. */
    public static class Editor {
        private final DiskLruCache.Editor editor;

        private Editor(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        /**
         * Publishes the written values; for a new entry, DiskLruCache requires a value at every
         * index before it commits.
         */
        public void commit() throws IOException {
            editor.commit();
        }

        /**
         * Discards this edit's changes and ends the edit, so the key can be edited again.
         */
        public void abort() throws IOException {
            editor.abort();
        }
    }
}
