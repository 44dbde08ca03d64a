/*
 * Holds one process-wide DiskCache that init builds once; the other methods are thin wrappers that
 * look up, load, remove, read and clear entries in it. The cache and the initialized flag are
 * static, so every CacheManager shares them. Until init has run, each wrapper does nothing or
 * returns null or an empty string, because the cache is still null. buildCache picks the cache
 * directory through resolveCacheDir, which chooses external or internal storage from the API
 * level, the granted permissions and a config switch.
 */
package com.vivo.mobilead.cache3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.mobilead.diskcache.CacheCallback;
import com.vivo.mobilead.diskcache.CacheEntry;
import com.vivo.mobilead.diskcache.DiskCache;
import com.vivo.mobilead.util.ConfigManager;

import java.io.File;

import protection.strings.runtime.codec.impl.StringDecoder;
import protection.strings.runtime.codec.impl.StringDecoder2;

public class CacheManager {

    private static DiskCache cache;

    /**
     * Set before the cache is built, so a repeated or later init returns at once; getCache reports
     * null while this is false.
     */
    private static boolean initialized = false;

    public static class InstanceHolder {
        private static final CacheManager INSTANCE = new CacheManager();

        public static CacheManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * InstanceHolder is loaded on the first call, so the shared instance is created once and only
     * when first asked for.
     */
    public static CacheManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static DiskCache getCache() {
        if (!initialized) {
            return null;
        }
        return cache;
    }

    /**
     * Synchronized so only the first call builds the cache; later calls are ignored, even if they
     * pass other sizes or ages.
     */
    public synchronized void init(Context context, int maxCacheSize, int maxCacheAge) {
        if (initialized) {
            return;
        }

        initialized = true;

        context.getApplicationContext();
        cache = buildCache(context, maxCacheSize, maxCacheAge);
    }

    public CacheEntry get(String url) {
        if (null != cache) {
            return cache.getEntry(url);
        }
        return null;
    }

    public void remove(String key) {
        if (null != cache) {
            cache.remove(key);
        }
    }

    /**
     * A size or age of zero or less keeps the builder's default, so init(ctx, 0, 3600) sets only
     * the max age.
     */
    private static DiskCache buildCache(Context context, int maxCacheSize, int maxCacheAge) {
        DiskCache.Builder builder = new DiskCache.Builder(context).setCacheDir(resolveCacheDir(context));
        if (maxCacheSize > 0) {
            builder.setMaxSize(maxCacheSize);
        }
        if (maxCacheAge > 0) {
            builder.setMaxAge((long) maxCacheAge);
        }
        return builder.build();
    }

    public void put(String url, CacheCallback callback) {
        if (null != cache && callback != null) {
            cache.load(url, callback);
        }
    }

    public String getString(String key) {
        if (null != cache) {
            // With no cache this returns an empty string, not null.
            return cache.getUrl(key, true);
        }
        return "";
    }

    public void clearAll() {
        if (null != cache) {
            cache.clear();
        }
    }

    private static File resolveCacheDir(Context context) {
        // Below Android M, permissions are granted at install time, so access counts as granted;
        // from M on, both checked permissions must be granted.
        boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (context.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 166)) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 103)) == PackageManager.PERMISSION_GRANTED);
        // From Android R on, only full storage access counts
        boolean checkPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : hasPermission;
        // External cache storage is used only when storage access is granted and the config switch
        // is on.
        boolean includeExternalCache = checkPermission && ConfigManager.getInstance().isExternalCacheEnabled();
        final File cacheDir;
        try {
            if (includeExternalCache) {
                cacheDir = new File(context.getExternalCacheDir(), StringDecoder.decode(new byte[]{}, 61));
            } else {
                cacheDir = new File(context.getCacheDir(), StringDecoder2.decode(new byte[]{}, 122));
            }
        } catch (Exception e) {
            return new File(context.getCacheDir(), StringDecoder2.decode(new byte[]{}, 93));
        }
        return cacheDir;
    }

}
