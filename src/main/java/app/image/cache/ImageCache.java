/*
 * Downloads images by URL, merges concurrent requests for the same URL, and keeps a small disk
 * cache whose file paths are held in memory. load first asks isCached and, on a hit, serves the
 * file through loadFromCache. If the URL is already pending, load only adds the callback;
 * otherwise it registers a callback set in pendingCallbacks and enqueues an OkHttp GET. The
 * response is either downsampled and recompressed by compressAndSave or written unchanged by
 * saveToDisk, and both record the file path in pathCache. dispatchSuccess or dispatchFailure then
 * notify every waiting callback on ThreadHelper's handler and drop the URL, so a later load starts
 * a new request.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.launch.core.common.base.LauncherBase;
import app.image.cache.core.task.BackgroundTask;
import app.image.cache.core.task.TaskExecutor;
import app.cache.timing.Digest;
import app.cache.timing.LogUtils;
import app.cache.timing.ThreadHelper;
import app.strings.codec.text.decode.StringDecoder;
import app.strings.codec.text.decode.StringDecoder2;

/**
 * 1. 图片缓存类，依赖Glide框架<br>
 * 2. 有多个请求同时加载同一个url图片时，合并加载请求，避免发起多次网络请求<br>
 * 3. 尝试建立一个简单的磁盘缓存，减少重复下载，减少内存占用<br>
 */
public class ImageCache extends LauncherBase {

    /**
     * A single OkHttp client is used for every download, and its enqueue delivers responses on
     * OkHttp's worker threads.
     */
    public OkHttpClient client = new OkHttpClient();;
    /**
     * Keys are the caller's original URL, not the encoded one. A key is present while a download
     * for it is in flight, and its set holds every callback waiting on that download.
     */
    public ConcurrentHashMap<String, Set<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<String, Set<LoadCallback>>();
    /**
     * Maps a URL to the absolute path of its cached file. It holds at most 500 entries by count,
     * because LruCache's default sizeOf is 1, and eviction forgets the path but leaves the file on
     * disk.
     */
    public LruCache<String, String> pathCache  = new LruCache<String, String>(500);

    @Deprecated
    public ImageCache() {
        new LruCache<String, Bitmap>(500);
    }

    /**
     * Returns the object that LauncherBase.getInstance gives for this class, cast to ImageCache.
     */
    public static ImageCache getInstance() {
        return (ImageCache) LauncherBase.getInstance(ImageCache.class);
    }

    /**
     * Results arrive through onSuccess or onFailure2. From the dispatch methods they run on
     * ThreadHelper's handler, while loadFromCache may call onFailure2 on the calling thread or on
     * the task's thread.
     */
    public interface LoadCallback {
        void onSuccess(String url, Bitmap bitmap);
        void onFailure2(String url, String message);
    }

    /**
     * 将初始采样率取整：不大于8时取不小于它的2的幂，否则向上取8的倍数
     */
    public static int roundedSampleSize(final BitmapFactory.Options options,
                                           int minimumThumbnailSize,
                                           int maximumNumOfPixelsThumbnail) {
        // Example: an initial size of 3 doubles 1→2→4 and gives 4, and 8 stays 8. An initial size
        // of 9 gives (9+7)/8*8 = 16, and 20 gives 24.
        int initialSize = computeInitialSampleSize(options, minimumThumbnailSize,
                maximumNumOfPixelsThumbnail);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * -1 disables a bound. lowerBound is the smallest factor that brings width*height under the
     * pixel limit, and upperBound is the largest factor that keeps both sides at or above the
     * minimum side. Example: 2048x2048 with a limit of 262144 gives ceil(sqrt(4194304/262144)) =
     * 4.
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options,
                                               int minimumThumbnailSize, int maximumNumOfPixelsThumbnail) {
        int width = options.outWidth;
        int height = options.outHeight;

        // When the bounds decode failed, outWidth and outHeight are 0, so lowerBound becomes 0;
        // roundedSampleSize then turns that into 1.
        int lowerBound = (maximumNumOfPixelsThumbnail == -1) ? 1 :
                (int) Math.ceil(Math.sqrt((double) width * height / maximumNumOfPixelsThumbnail));
        int upperBound = (minimumThumbnailSize == -1) ? 128 :
                (int) Math.min(Math.floor((double) width / minimumThumbnailSize),
                        Math.floor((double) height / minimumThumbnailSize));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With both limits off the factor is 1, and with only the pixel limit set it is
        // lowerBound. load and compressAndSave both call this case.
        if ((maximumNumOfPixelsThumbnail == -1) && (minimumThumbnailSize == -1)) {
            return 1;
        } else if (minimumThumbnailSize == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * True only when a path is recorded and that file still decodes into a Bitmap, so a deleted or
     * corrupt file counts as not cached. The check performs a full decode and then discards the
     * bitmap.
     */
    public final boolean isCached(final String url) {
        boolean result = false;
        if (pathCache.get(url) != null) {
            final Bitmap bitmap = BitmapFactory.decodeFile(pathCache.get(url));
            result = (bitmap != null);
        }
        return result;
    }

    /**
     * Compiles the decoded pattern on every call and uses find, so a match anywhere in the text is
     * enough.
     */
    public boolean needsUrlEncoding(final String url) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 106));
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This path never touches pendingCallbacks, so cache hits are not merged. The file check and
     * the decode run on TaskExecutor's handler so that disk work stays off the caller's thread.
     */
    public final void loadFromCache(final String url, final LoadCallback callback) {
        if (pathCache != null && pathCache.get(url) != null) {
            TaskExecutor.getHandler().post(new BackgroundTask() {
                @Override
                public void runTask() {
                    if (new File(pathCache.get(url)).exists()) {
                        String TAG = StringDecoder2.decode(new byte[]{}, 96);
                        try {
                            LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 97) +pathCache.get(url));
                            final Bitmap bitmap = BitmapFactory.decodeFile(pathCache.get(url));
                            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 109) +(bitmap == null));
                            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 198) +bitmap.getByteCount()+StringDecoder2.decode(new byte[]{}, 156) +formatFileSize(bitmap.getByteCount()));
                            if (bitmap != null) {
                                // Success is posted to ThreadHelper's handler, and any exception
                                // thrown by the callback is printed there instead of escaping the
                                // runnable.
                                ThreadHelper.getHandler().post(new Runnable(){
                                    @Override
                                    public void run() {
                                        try {
                                            callback.onSuccess(url, bitmap);
                                        } catch (Throwable t) {
                                            t.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch(Throwable t) {
                            callback.onFailure2(url, StringDecoder2.decode(new byte[]{}, 42));
                            t.printStackTrace();
                        }
                    } else {
                        // The path was recorded but the file is gone, so failure is reported
                        // directly on the background task's thread.
                        callback.onFailure2(url, StringDecoder2.decode(new byte[]{}, 10));
                    }
                }
            });
        } else {
            // With no recorded path, failure is reported synchronously on the caller's thread.
            callback.onFailure2(url, StringDecoder.decode(new byte[]{}, 108));
        }
    }

    /**
     * Zero returns the initial string unchanged. The thresholds 1024, 1048576 and 1073741824 pick
     * the divisor and the unit suffix; for example, 1536 becomes 1536/1024 = 1.5, formatted by df
     * and followed by the second suffix.
     */
    public static String formatFileSize(long fileS) {// 转换文件大小
        DecimalFormat df =new DecimalFormat(StringDecoder2.decode(new byte[]{}, 50));
        String fileSizeString = StringDecoder2.decode(new byte[]{}, 1);
        if (fileS == 0) {
            return fileSizeString;
        }
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + StringDecoder2.decode(new byte[]{}, 87);
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + StringDecoder2.decode(new byte[]{}, 199);
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + StringDecoder.decode(new byte[]{}, 109);
        } else if (fileS >= 1073741824) {
            fileSizeString = df.format((double) fileS / 1073741824) + StringDecoder2.decode(new byte[]{}, 93);
        }
        return fileSizeString;
    }

    /**
     * Decodes at full size because inSampleSize is 1. BitmapFactory returns null when the bytes
     * are not a decodable image.
     */
    public static Bitmap decodeBytes(final byte[] bytes) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream bs = new ByteArrayInputStream(
                bytes);

        SoftReference<Bitmap> softB = new SoftReference<Bitmap>(BitmapFactory.decodeStream(bs, null
                , options));
        Bitmap b = softB .get();
        try {
            bs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * The priority and the context reach only the response handler, where context is used to find
     * the cache directory and to start Glide.
     */
    public void load(final android.content.Context context, final String url, final LoadCallback callback) {
        String urlData = url;

        // A cache hit bypasses the network and the pending map entirely.
        if (isCached(url)) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 253) +url);
            loadFromCache(urlData, callback);
        } else if (pendingCallbacks.containsKey(url)) {
            //包含此url说明请求还在进行中，只是增加监听回调即可
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 25) +url);
            // The callbacks share a HashSet, so adding the same callback object twice registers it
            // only once.
            Set<LoadCallback> cbs = pendingCallbacks.get(url);
            if (cbs == null) {
                cbs = new HashSet<LoadCallback>();
            }
            cbs.add(callback);
        } else {

            try {
                //对url的最后一段按需进行编码
                int pos = url.lastIndexOf(StringDecoder2.decode(new byte[]{}, 123)) + 1;
                if (pos > 0) {
                    String lastPart = url.substring(pos);
                    boolean needsEncoding = needsUrlEncoding(lastPart);
                    if (needsEncoding) {
                        lastPart = URLEncoder.encode(lastPart, StringDecoder.decode(new byte[]{}, 232));
                    }
                    urlData = url.substring(0, pos) + lastPart;
                }

                Request.Builder builder = new Request.Builder()
                        .get()
                        .url(urlData);

                final Request request = builder.build();

                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 231) +url);
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 218) +urlData);

                //以url为键登记进行中的请求，防止再次请求
                Set<LoadCallback> cbs = new HashSet<LoadCallback>();
                cbs.add(callback);
                pendingCallbacks.put(url, cbs);

                // enqueue returns at once, and the methods below run later on an OkHttp thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // A network failure notifies every callback in the set and clears the
                        // pending entry.
                        dispatchFailure(url, StringDecoder.decode(new byte[]{}, 115) +e.getMessage());
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) {
                        try {
                            final byte[] bytes;

                            // The whole body is read into memory, so both the bounds pass and the
                            // real decode read from this one array.
                            bytes = response.body().bytes();
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            // The bounds pass fills outWidth and outHeight without allocating
                            // pixels, which roundedSampleSize needs.
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream bs = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(bs, null, options);
                            bs.close();

                            //按80KB为单位估算大小
                            int approxSize = bytes.length / 81920 - 1;

                            // The limit is 262144 pixels with no minimum side. Example: 2048x1536
                            // gives ceil(sqrt(3145728/262144)) = ceil(3.46) = 4, which stays 4
                            // after rounding, and approxSize is then recomputed on bytes/16.
                            int inSampleSize = roundedSampleSize(options, -1, 262144);
                            options.inSampleSize = inSampleSize;
                            if (inSampleSize > 1) {
                                approxSize = bytes.length / (inSampleSize * inSampleSize) / (
                                        80 * 1024) - 1;
                            }
                            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 166)+formatFileSize(bytes.length));
                            if (approxSize > 1) {
                                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 223)+options.inSampleSize);
                            }
                            //如果尺寸较大或者数据比较大，先压缩再进行缓存
                            options.inJustDecodeBounds = false;
                            // The recompress path is taken when the image is downsampled or when
                            // the body is at least 81920 bytes. Only small images at full size are
                            // stored as the raw downloaded bytes.
                            if (inSampleSize >= 2 || approxSize >= 0) {
                                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                                inputStream.close();
                                if (bitmap != null) {
                                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 125));
                                    // The return value is not used, and dispatchSuccess receives
                                    // the bitmap decoded here. dispatchSuccess hands out copies of
                                    // it and then recycles it.
                                    compressAndSave(context, 90, url, bitmap);
                                    if (bitmap != null) {
                                        dispatchSuccess(url, bitmap);
                                        return;
                                    }
                                }
                            } else {
                                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 214));
                                //不必生成小图的话，直接写入本地缓存即可！
                                saveToDisk(context, url, bytes);

                                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 229) +pathCache.get(url));
                                File f = new File(pathCache.get(url));
                                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 116), ""+f.exists()+StringDecoder.decode(new byte[]{}, 142) +pathCache.get(url)+StringDecoder.decode(new byte[]{}, 140) +f.getTotalSpace());
                                //缓存文件无法解码为 Bitmap 时，再从原始数据解码一次
                                if (BitmapFactory.decodeFile(pathCache.get(url)) == null) {
                                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 204));
                                    decodeBytes(bytes);
                                }

                                // Decodes the in-memory bytes again, so a success here does not
                                // depend on the cached file.
                                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                                Bitmap decoded = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                                if (decoded != null) {
                                    dispatchSuccess(url, decoded);
                                    return;
                                }
                                //如果还不行，我们就用Glide试试
                                Future<Bitmap> future = Glide.with(context).asBitmap().load(url).submit();
                                Bitmap decoded2 = null;
                                try {
                                    decoded2 = future.get();
                                } catch(Throwable t) {
                                    t.printStackTrace();
                                }
                                if (decoded2 != null) {
                                    dispatchSuccess(url, decoded2);
                                    return;
                                }
                            }
                            // Reached when no decode produced a bitmap.
                            dispatchFailure(url, StringDecoder2.decode(new byte[]{}, 201));
                        } catch(Throwable t) {
                            t.printStackTrace();
                            dispatchFailure(url, StringDecoder2.decode(new byte[]{}, 60) +t.getMessage());
                        }
                    }
                });

            } catch (Throwable t) {
                dispatchFailure(url, StringDecoder.decode(new byte[]{}, 160) +t.getMessage());
            }
        }
    }

    /**
     * Does nothing unless the URL is pending. The set is read inside the posted runnable, so
     * callbacks added before that runnable executes are notified too.
     */
    public final void dispatchFailure(final String url, final String message) {
        if (pendingCallbacks.containsKey(url)) {
            ThreadHelper.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> callbacks = pendingCallbacks.get(url);
                    if (callbacks != null) {
                        if (callbacks.size() > 0) {
                            for (LoadCallback callback : callbacks) {
                                callback.onFailure2(url, message);
                            }
                            // The set is cleared, and the entry is then removed, so a later load
                            // for this URL starts a fresh request.
                            callbacks.clear();
                        }
                    }
                    //从缓存中移除，如果下次有人监听同样的图片，则重新进行加载！
                    removePending(url);
                }
            });
        }
    }

    /**
     * Passes priority 2, but loadWithPriority ignores the priority and calls load directly.
     */
    public void loadDefault(Context context, final String url, final LoadCallback callback) {
        this.loadWithPriority(context, url, 2, callback);
    }

    public void loadWithPriority(Context context, final String url, int priority, final LoadCallback callback) {
        load(context, url, callback);

    }

    public final void removePending(final String url) {
        pendingCallbacks.remove(url);
    }

    /**
     * Each callback gets its own mutable RGB_565 copy, and the source bitmap is recycled
     * afterwards. A copy that returns null or throws becomes a failure for that callback only, and
     * the recycle happens only when the set was non-empty.
     */
    public final void dispatchSuccess(final String url, final Bitmap bitmap) {
        if (pendingCallbacks.containsKey(url)) {
            ThreadHelper.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> callbacks = pendingCallbacks.get(url);
                    if (callbacks != null) {
                        if (callbacks.size() > 0) {
                            for (LoadCallback callback : callbacks) {
                                try {
                                    Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                    if (copy != null) {
                                        callback.onSuccess(url, copy);
                                    } else {
                                        callback.onFailure2(url, StringDecoder.decode(new byte[]{}, 209));
                                    }
                                } catch(Exception ee) {
                                    callback.onFailure2(url, StringDecoder.decode(new byte[]{}, 84));
                                }
                            }
                            callbacks.clear();

                            if (bitmap != null) {
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    }
                    //从缓存中移除，如果下次有人监听同样的图片，则重新进行加载！
                    removePending(url);
                }
            });
        }
    }

    public final void saveToDisk(final android.content.Context context, final String url, byte[] byte2) {
        // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory if it is missing.
        final File dir = context.getDir(StringDecoder2.decode(new byte[]{}, 145), 0);
        // When pathCache is empty, this call can delete older files in the directory before the
        // new one is written.
        prepareDirectory(dir);
        try {
            // The file is named by Digest.hexDigest of the original url, so the path does not
            // depend on the URL's characters.
            String fileNameString = Digest.hexDigest(url);
            File cacheFile = new File(dir.getAbsolutePath(), fileNameString);
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 94)+cacheFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(cacheFile);
            fos.write(byte2);
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 82)+formatFileSize(cacheFile.length()));
            fos.flush();
            fos.close();

            String path = cacheFile.getAbsolutePath();
            // The path is recorded only after the write and close succeed. An IOException is
            // logged and leaves no entry.
            pathCache.put(url, path);
        } catch (IOException e) {
            String msg = StringDecoder.decode(new byte[]{}, 182) + e.getMessage();
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 128), msg);
        }
    }

    /**
     * Images with alpha are stored as PNG and others as JPEG, and the result is written through
     * saveToDisk. The method returns the bitmap it finally compressed, which may be the
     * downsampled one.
     */
    public final Bitmap compressAndSave(android.content.Context context, int quality, final String url, Bitmap bitmap) {
        Bitmap.CompressFormat type = Bitmap.CompressFormat.JPEG;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap.hasAlpha()) {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 163));
                type = Bitmap.CompressFormat.PNG;
                bitmap.compress(type, quality, out);
                // A PNG over 81920 bytes is decoded again from its own PNG bytes with a limit of
                // 65536 pixels in RGB_565, then compressed once more. Example: 1024x1024 gives
                // ceil(sqrt(1048576/65536)) = 4.
                if(out.toByteArray().length > 81920) {
                    //PNG过大时，降采样后重新压缩
                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 135)+formatFileSize(out.toByteArray().length));
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(out.toByteArray());
                    BitmapFactory.decodeStream(inputStream, null, options);

                    options.inSampleSize = roundedSampleSize(options, -1, 64*1024);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    inputStream = new ByteArrayInputStream(out.toByteArray());
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);

                    out.reset();
                    bitmap.compress(type, quality, out);
                }
            } else {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 109));
                //逐步降低JPEG质量，直到数据不超过80KB
                while (out.toByteArray().length > 81920 && quality > 5 || quality == 90) {
                    out.reset();
                    bitmap.compress(type, quality, out);
                    quality -= 5;
                }
            }

            saveToDisk(context, url, out.toByteArray());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A missing folder is created. An existing folder is emptied only while pathCache has no
     * entries, because files left there then have no recorded path. Only direct children are
     * deleted, one File.delete call each.
     */
    public final void prepareDirectory(File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
        } else if (pathCache.size() == 0) {
            //目录已存在而内存中没有缓存记录时，清空旧的缓存文件
            File[] deleted = folder.listFiles();
            if (deleted != null && deleted.length > 0) {
                for (int i = 0; i < deleted.length; i++) {
                    deleted[i].delete();
                }
            }
        }
    }
}
