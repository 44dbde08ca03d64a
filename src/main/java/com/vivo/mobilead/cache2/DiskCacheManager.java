/*
 * Keeps URL-keyed content on disk under the app's cache directory, in three PayProcess stores and
 * one plain directory whose file paths are tracked by an in-memory LruCache. Every URL is turned
 * into a key by toKey, and the same key is used for writing, lookup and path building, so all
 * methods agree on where an entry lives. init must run once on the singleton before anything else.
 * Until it does, or if opening a store fails, the store fields stay null and most readers return
 * false, null, -1, 1 or an empty string. Reads through a snapshot work on the stream of value 0
 * and close both in finally.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.BitmapCallback;
import com.vivo.mobilead.util.BitmapLoadTask;
import com.vivo.mobilead.util.CloseUtils;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.threading.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import stringguard.runtime.core.codec.text.StringDecoder;
import stringguard.runtime.core.codec.text.StringDecoder2;

public class DiskCacheManager {

    /**
     * Shared log tag for every debug and error message here, also exposed through getTag.
     */
    private static final String TAG = StringDecoder.decode(new byte[]{}, 189);

    /**
     * Store opened by init as id 2 with a 10 MB limit; null until then or if opening failed.
     */
    private PayProcess secondaryCache;
    /**
     * Store opened as id 1 with a 20 MB limit; every bitmap, byte, size and file read goes through
     * it.
     */
    private PayProcess mainCache;
    /**
     * Store opened as id 3 with a 10 MB limit; null until then or if opening failed.
     */
    private PayProcess tertiaryCache;
    /**
     * Directory set up for id 4; putIndexed writes here and getPath looks here for files named by
     * key.
     */
    private File cacheDirectory;
    /**
     * Maps key to absolute file path; its capacity of 50 counts entries, since LruCache sizes each
     * entry as 1 by default.
     */
    private LruCache<String, String> pathIndex;

    public static String getTag() {
        return TAG;
    }

    /**
     * The holder defers building the singleton until get is first called, and JVM class
     * initialization makes that creation happen once even when first calls race.
     */
    public static class InstanceHolder {
        private static final DiskCacheManager INSTANCE = new DiskCacheManager();

        public static DiskCacheManager get() {
            return INSTANCE;
        }
    }

    public static DiskCacheManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Private so the holder's instance is the only one; it does no work and leaves all setup to
     * init.
     */
    private DiskCacheManager() {

    }

    /**
     * 初始化4个disk cache
     * @param context Context
     */
    public void init(Context context) {
        // Id 1 is the main store at 20 * 1024 * 1024 = 20971520 bytes, and ids 2 and 3 get 10 MB
        // each; each store keeps one value per entry.
        createCache(1, context, StringDecoder2.decode(new byte[]{}, 103), 1, 1, 20 * 1024 * 1024);
        createCache(2, context, StringDecoder.decode(new byte[]{}, 120), 1, 1, 10 * 1024 * 1024);
        createCache(3, context, StringDecoder2.decode(new byte[]{}, 43), 1, 1, 10 * 1024 * 1024);
        // For id 4 the last argument is not a byte count: createCache passes it to LruCache as a
        // capacity of 50 path entries.
        createCache(4, context, StringDecoder.decode(new byte[]{}, 245), 1, 1, 50);
    }

    /**
     * Opens or creates the store chosen by id in a subfolder of the cache directory; any other id
     * does nothing. Failures are logged and leave the matching field null.
     */
    private void createCache(int id, Context context, String dir, int appVersion, int valueCount, long maxSize) {
        File path = context.getCacheDir();
        // dir is joined with no separator, so it must carry its own leading separator for the
        // folder to land inside the cache directory.
        String dirName = path.getAbsolutePath() + dir;
        File dirFile = new File(dirName);
        if (!dirFile.exists()) {
            // mkdir creates only the last level and its result is ignored; the exists check below
            // decides whether to go on.
            dirFile.mkdir();
        }

        if (dirFile.exists()) {
            try {
                if (id == 1) {
                    mainCache = PayProcess.open(dirFile, appVersion, valueCount, maxSize);
                } else if (id == 2) {
                    secondaryCache = PayProcess.open(dirFile, appVersion, valueCount, maxSize);
                } else if (id == 3) {
                    tertiaryCache = PayProcess.open(dirFile, appVersion, valueCount, maxSize);
                } else if (id == 4) {
                    cacheDirectory = dirFile;
                    // The LruCache is built before existing files are loaded into it, so after a
                    // restart, files already on disk stay reachable through getPath.
                    pathIndex =
                            new LruCache<String, String>((int)maxSize) {

                                @Override
                                public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                                    Logger.debug(TAG, key + StringDecoder.decode(new byte[]{}, 116) + oldValue + StringDecoder2.decode(new byte[]{}, 126) + newValue);
                                    // Only capacity eviction deletes the file; replacing a key or
                                    // removing it explicitly keeps the file on disk.
                                    if (evicted) {
                                        FileUtils.deleteInBackground(oldValue);
                                    }
                                }
                            };
                    // Each existing file name is taken as its key, which matches putIndexed naming
                    // files after toKey.
                    File[] files = dirFile.listFiles();
                    for (File file : files) {
                        pathIndex.put(file.getName(), file.getAbsolutePath());
                    }
                }
            } catch(IOException e) {
                Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 193) + e.getMessage());
            } catch(Exception e) {
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 54) + e.getMessage());
            }
        }
    }

    /**
     * All three put methods hand their own store to writeEntry and return whether the entry was
     * committed.
     */
    public boolean putSecondary(String url, InputStream inputStream) {
        return writeEntry(secondaryCache, url, inputStream);
    }

    public boolean putMain(String url, InputStream inputStream) {
        return writeEntry(mainCache, url, inputStream);

    }
    public boolean putTertiary(String url, InputStream inputStream) {
        return writeEntry(tertiaryCache, url, inputStream);
    }

    /**
     * Encodes each byte as two lowercase hex digits; masking with 0xff keeps negative bytes
     * positive. For example, byte -1 gives "ff", and byte 5 gives "5", which is padded to "05". A
     * null array yields an empty string.
     */
    private String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String str = Integer.toHexString(bytes[i] & 0xff);
            if (str.length() == 1) {
                sb.append('0');
            }
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Returns a path only when the secondary store has the key. The path is built from the cache
     * dir, fixed segments and the key rather than asked of the store, so it must match the store's
     * on-disk layout. Otherwise, or on failure, returns an empty string.
     */
    public String getSecondaryPath(Context context, String url) {
        if (hasSecondary(url)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 238) + StringDecoder.decode(new byte[]{}, 226) + toKey(url) + StringDecoder.decode(new byte[]{}, 162);
            } catch (Exception e) {
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 131) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Same as getSecondaryPath, but checks the tertiary store and uses its own fixed segments.
     */
    public String getTertiaryPath(Context context, String url) {
        if (hasTertiary(url)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 37) + StringDecoder.decode(new byte[]{}, 88) + toKey(url) + StringDecoder2.decode(new byte[]{}, 199);
            } catch (Exception e) {
                Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 157) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Hashes the URL's bytes in the platform default charset with MessageDigest and hex-encodes
     * the result, so equal URLs always map to the same key. If the digest is unavailable or fails,
     * falls back to the decimal hashCode, which has a leading minus sign for negative hashes. An
     * empty or null url gives an empty key.
     */
    private String toKey(String url) {
        String key;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 109));
            digest.update(url.getBytes());
            byte[] messageDigest = digest.digest();
            key = bytesToHex(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            key = String.valueOf(url.hashCode());
        } catch (Exception e) {
            key = String.valueOf(url.hashCode());
        }
        return key;
    }

    /**
     * The three has methods check their own store through hasEntry.
     */
    public boolean hasSecondary(String url) {
        return hasEntry(secondaryCache, url);
    }

    public boolean hasMain(String url) {
        return hasEntry(mainCache, url);

    }

    public boolean hasTertiary(String url) {
        return hasEntry(tertiaryCache, url);
    }

    /**
     * Tests presence by opening a snapshot and closing it right away in finally, so no stream
     * stays open. Returns false for an empty url, a null store, an empty key, a miss or any
     * exception.
     */
    public boolean hasEntry(PayProcess cache, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (cache == null) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 150));
            return false;
        }

        PayProcess.Snapshot snapshot = null;
        try {
            String key = toKey(url);
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            snapshot = cache.get(key);
            if (snapshot != null) {
                return true;
            }
        } catch (IOException e) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 132) + e.getMessage());
        } catch (Exception e) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 133) + e.getMessage());
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 112) + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Returns the URLs not yet in the main store, in input order and keeping duplicates. Null or
     * empty input gives null rather than an empty list, so callers must check.
     */
    public ArrayList<String> filterMissing(ArrayList<String> images) {
        if (images == null || images.isEmpty()) {
            return null;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String image : images) {
            if (!hasMain(image)) {
                missing.add(image);
            }
        }
        return missing;
    }

    /**
     * Reads value 0 of the main-store entry fully into memory. The buffer is sized to the entry's
     * recorded length, and reading loops until read returns 0 or -1. For a zero-length entry the
     * buffer is empty, the first read returns 0 and an empty array comes back. Any exception is
     * logged and yields null.
     */
    public byte[] readBytes(String imageUrl) {
        PayProcess.Snapshot snapshot = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            String key = toKey(imageUrl);
            snapshot = mainCache.get(key);
            inputStream = snapshot.getInputStream(0);
            if (null == inputStream) {
                return null;
            }
            outputStream = new ByteArrayOutputStream();
            int maxAvailable = (int)snapshot.getLength(0);
            byte[] buffer = new byte[maxAvailable];
            inputStream.mark(maxAvailable);
            int numRead;
            while ((numRead = inputStream.read(buffer, 0, maxAvailable)) > 0) {
                outputStream.write(buffer, 0, numRead);
            }
            outputStream.flush();
            return outputStream.toByteArray();
        } catch (Exception e) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 206) + e.getMessage());
        } finally {
            // The snapshot goes to closeQuietly first; each stream is then closed under its own
            // catch, so one failure does not skip the other.
            PayProcess.closeQuietly(snapshot);
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 31) + e.getMessage());
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 80) + e.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * With scale above 1 the image is decoded through inSampleSize; for example, scale 4 on a
     * 1600x1200 image gives about 400x300 pixels. Scale 1 or less decodes at full size. Returns
     * null on an empty url, an unopened store, a miss or a decoding failure.
     */
    public Bitmap decodeBitmap(String url, int scale) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mainCache == null) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 130));
            return null;
        }

        PayProcess.Snapshot snapshot = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            String key = toKey(url);
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                if (scale > 1) {
                    inputStream = snapshot.getInputStream(0);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Pixels must be produced here, unlike in readBounds, so bounds-only mode
                    // stays off.
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = scale;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } else {
                    inputStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 253) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 126) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 133) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Full-size decode of the main-store entry, taking the same path as decodeBitmap with a scale
     * of 1 or less.
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mainCache == null) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 237));
            return null;
        }

        PayProcess.Snapshot snapshot = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            String key = toKey(url);
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 125) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 154) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 112) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads only the image header: with inJustDecodeBounds the decoder fills outWidth and
     * outHeight without allocating pixels, and they are returned as {width, height}. A miss
     * returns null.
     */
    public int[] readBounds(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mainCache == null) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 240));
            return null;
        }

        PayProcess.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            String key = toKey(url);
            snapshot = mainCache.get(key);
            if (snapshot == null) {
                return null;
            }
            inputStream = snapshot.getInputStream(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 85) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 4) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 139) + e.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * Computes the sample size for decoding the cached bitmap at roughly the target width and height.
     * Returns 1 unless a sample size greater than 1 results.
     */
    public int getSampleSize(String url, float targetWidth, float targetHeight) {
        // Worked case: a 1000x600 image with a 300x300 target gives floor(3.33) = 3 across and
        // floor(2.0) = 2 down. The smaller value, 2, is used, so the result is 500x300 and neither
        // side drops below its target. A zero target on one axis counts as 1 there, which caps the
        // result at 1.
        int bestSampleSize = 1;
        // Both targets at zero means no size limit, so there is no down-sampling.
        if (TextUtils.isEmpty(url) || (targetWidth == 0 && targetHeight == 0)) {
            return bestSampleSize;
        }
        if (mainCache == null) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 77));
            return bestSampleSize;
        }

        PayProcess.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            String key = toKey(url);
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);

                int photoWidth = options.outWidth;
                int photoHeight = options.outHeight;
                // Dividing an int by a float keeps the fraction until floor. An image smaller than
                // the target gives 0, which is not above 1 and so ends as 1.
                int sampleSizeX = targetWidth == 0 ? 1 : (int) Math.floor(photoWidth / targetWidth);
                int sampleSizeY = targetHeight == 0 ? 1 : (int) Math.floor(photoHeight / targetHeight);
                bestSampleSize = Math.min(sampleSizeX, sampleSizeY);
                if (bestSampleSize > 1) {
                    return bestSampleSize;
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 136) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 141) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 176) + e.getMessage());
                }
            }
        }

        return 1;
    }

    /**
     * Reports available() on a freshly opened value-0 stream as the entry's size. -1 means an
     * empty url, an unopened store, a miss or an error.
     */
    public int getCachedSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        InputStream inputStream = null;
        PayProcess.Snapshot snapshot = null;
        try {
            String key = toKey(url);
            if (mainCache == null) {
                return -1;
            }
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                if (inputStream != null) {
                    return inputStream.available();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, 196) + e.getMessage());
        } finally {
            try {
                CloseUtils.close(inputStream, snapshot);
            } catch (Exception e) {
                Logger.error(TAG, StringDecoder2.decode(new byte[]{}, 35) + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * Asks the main store for the file behind value 0 of the key; any exception, including one
     * from an unopened store, is logged and gives null.
     */
    public File getFile(String imageUrl) {
        try {
            String key = toKey(imageUrl);
            return mainCache.getFile(key, 0);
        } catch (Exception e) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 91) + e.getMessage());
            return null;
        } finally {
            PayProcess.closeQuietly((PayProcess.Snapshot) null);
        }
    }

    /**
     * A key already indexed with a non-empty path returns true at once, without reading the
     * stream. Otherwise FileUtils.unzip writes to directory/key and, on success, the path is
     * indexed, which can evict the oldest entry and delete its file. Exceptions are swallowed and
     * give false.
     */
    public boolean putIndexed(String url, InputStream inputStream) {
        try {
            String key = toKey(url);
            if (!TextUtils.isEmpty(pathIndex.get(key))) {
                return true;
            }
            String path = cacheDirectory.getAbsolutePath() + File.separator + key;
            if (FileUtils.unzip(path, inputStream)) {
                pathIndex.put(key, path);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Checks the index first, then falls back to a file named after the key in the indexed
     * directory and re-adds it to the index when found. Returns an empty string when neither has
     * it. Needs init to have set up id 4.
     */
    public String getPath(String imageUrl) {
        String key = toKey(imageUrl);
        String path = pathIndex.get(key);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        String targetPath = cacheDirectory.getAbsolutePath() + File.separator + key;
        File imageFile = new File(targetPath);
        if (imageFile.exists()) {
            path = imageFile.getAbsolutePath();
            pathIndex.put(key, path);
            return path;
        }
        return "";
    }

    /**
     * Decoding is posted to the large thread pool as a BitmapLoadTask that carries the url, scale
     * and provider.
     */
    public void loadAsync(String url, int scale, final BitmapCallback provider) {
        // An empty url or an unopened main store is reported to the provider as a null bitmap.
        if (TextUtils.isEmpty(url) || null == mainCache) {
            if (null != provider) {
                provider.onResult(url, null);
            }
        }
        ThreadUtils.executeOnLargePool(new BitmapLoadTask(url, scale, provider));
    }

    /**
     * write cache entry
     * @param cache PayProcess
     * @param url url
     * @param inputStream stream
     * @return true if the entry was committed
     */
    public boolean writeEntry(PayProcess cache, String url, InputStream inputStream) {
        if (cache == null) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 180));
            return false;
        }
        // Copies the stream into value 0 of a new edit, byte by byte through 8 KB buffers, then
        // flushes and commits. code becomes true only after commit; a null editor from edit leaves
        // it false.
        boolean code = false;
        BufferedOutputStream outputStream = null;
        BufferedInputStream bufferedInputStream = null;
        PayProcess.Editor editor = null;
        try {
            String key = toKey(url);
            editor = cache.edit(key);
            if (editor != null) {
                OutputStream outputStreamTemp = editor.newOutputStream(0);
                outputStream = new BufferedOutputStream(outputStreamTemp, 8*1024);
                bufferedInputStream = new BufferedInputStream(inputStream, 8 * 1024);
                int read;
                while ((read = bufferedInputStream.read()) != -1) {
                    outputStream.write(read);
                }
                outputStream.flush();
                editor.commit();
                code = true;
            }
            // The store is flushed even when no editor was obtained.
            cache.flush();
        } catch (IOException e) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 26) + e.getMessage());
            // Only an IOException leads to abort on the pending edit; other exceptions are only
            // logged.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e2) {
                    Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 12) + e.getMessage());
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 20) + e.getMessage());
        } finally {
            try {
                CloseUtils.close(outputStream);
                CloseUtils.close(bufferedInputStream);
            } catch (Exception e) {
                Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 224) + e.getMessage());
            }
        }
        return code;
    }
}
