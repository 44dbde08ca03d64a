/*
 * Exercises the SDK's disk caches, resource check task, content-length request and resource loader
 * after a consenting start. Each test seeds the main cache through putMain with small PNG bytes
 * from png, then reads them back in one of three ways: directly, through UrlVerifyTask's
 * synchronous call, or through ResourceLoader. ResourceLoader's callbacks need the main looper
 * idled before they run. Failed fetches surface as numeric error codes.
 */
package com.vivo.mobilead.net;

import android.graphics.Bitmap;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.media.cache.ResourceLoader;
import com.vivo.mobilead.util.media.cache.callback.LoadCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import ad.interstitial.cache.sdk.AdSdkStartTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad SDK's resource requests and its disk caches, after its start (its ad-list request: UnifiedAdsLoadTest). */
@RunWith(RobolectricTestRunner.class)
public class RequestsAndCachesTest {
    @Before
    public void startSdk() {
        AdSdkStartTest.startWithConsent();
    }

    @Test
    public void theDiskCachesStoreAndReturnAFileAndABitmap() throws Exception {
        DiskCacheManager caches = DiskCacheManager.getInstance();
        byte[] png = png(6, 4);
        String url = "http://127.0.0.1/ad.png";
        // Nothing is cached for the address before putMain.
        assertFalse(caches.hasMain(url));
        assertTrue(caches.putMain(url, new ByteArrayInputStream(png)));

        assertTrue(caches.hasMain(url));
        // The file holds the bytes exactly as written, so the cache stores the stream unchanged.
        File file = caches.getFile(url);
        assertArrayEquals(png, Files.readAllBytes(file.toPath()));
        assertArrayEquals(png, caches.readBytes(url));
        // The cached PNG decodes back to its 6 × 4 size.
        Bitmap bitmap = caches.getBitmap(url);
        assertEquals(6, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());

        // The secondary cache is separate: storing there marks it present, while the tertiary
        // cache stays empty.
        assertTrue(caches.putSecondary(url, new ByteArrayInputStream(png)));
        assertTrue(caches.hasSecondary(url));
        assertFalse(caches.hasTertiary(url));

        // an empty entry reads as no bytes (on another thread, so that a read that never ends fails the test)
        String empty = "http://127.0.0.1/empty.png";
        assertTrue(caches.putMain(empty, new ByteArrayInputStream(new byte[0])));
        // get waits at most ten seconds and throws TimeoutException otherwise.
        assertArrayEquals(new byte[0], Executors.newSingleThreadExecutor().submit(() -> caches.readBytes(empty)).get(10, TimeUnit.SECONDS));
    }

    @Test
    public void aResourceCheckSucceedsFromTheCacheAndFailsWhenItsFetchFails() throws Exception {
        String cached = "http://127.0.0.1/cached.png";
        // Seeds the cache so that the first check needs no fetch.
        DiskCacheManager.getInstance().putMain(cached, new ByteArrayInputStream(png(2, 2)));
        List<Object> told = new ArrayList<>();
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onSuccess() {
                told.add("success");
            }

            @Override
            public void onFailure(AdError error) {
                told.add(error.getCode());
            }
        };
        // call returns 0 on success and 1 on failure, and tells the callback either way.
        assertEquals(0, (int) new UrlVerifyTask("tag", cached, callback).call());
        // not cached: the fetch stops at the hidden request method, three times
        assertEquals(1, (int) new UrlVerifyTask("tag", "http://127.0.0.1/missing.png", callback).call());
        // A null address also fails, with its own code.
        assertEquals(1, (int) new UrlVerifyTask("tag", null, callback).call());
        // Callbacks run in call order: success for the cached address, 40216 for the missing one
        // and 402122 for null.
        assertEquals(List.of("success", 40216, 402122), told);

        // a zip bundle's length is its stream's; its unzipping stops at the hidden charset name
        ContentLengthRequest bundle = new ContentLengthRequest("http://127.0.0.1/bundle.zip", null);
        // With an empty header map, five zero bytes give an array of length 5.
        assertEquals(5, bundle.parseResponse(new HttpResponse(new ByteArrayInputStream(new byte[5]), new HashMap<>())).length);
        // getPath names the bundle's folder under the cache; it exists and holds no entries.
        assertEquals(0, new File(DiskCacheManager.getInstance().getPath("http://127.0.0.1/bundle.zip")).list().length);
    }

    @Test
    public void theResourceLoaderHandsOnACachedFileAndTheErrorOfAFailedFetch() throws Exception {
        String cached = "http://127.0.0.1/cached.gif";
        // The .gif address holds PNG bytes; the loader hands on the file instead of decoding it.
        DiskCacheManager.getInstance().putMain(cached, new ByteArrayInputStream(png(2, 2)));
        // Callbacks may land on another thread, hence the thread-safe list.
        List<Object> told = new CopyOnWriteArrayList<>();
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                told.add(bitmap);
            }

            @Override
            public void onFileLoaded(String url, byte[] bytes, File file) {
                told.add(file);
            }

            @Override
            public void onError(VivoAdError error) {
                told.add(error.getCode());
            }
        };
        // the raw-file suffix is hidden: every address loads as a file
        ResourceLoader.getInstance().load(cached, callback);
        ResourceLoader.getInstance().load("http://127.0.0.1/missing.gif", callback);
        // Polls up to 100 times at 50 ms, idling the main looper on each pass so posted callbacks
        // run, until both answers arrive.
        for (int i = 0; i < 100 && told.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loaded file equals the one the cache returns for the same address.
        assertTrue(told.contains(DiskCacheManager.getInstance().getFile(cached)));
        // The missing address fails with 40214.
        assertTrue(told.contains(40214));
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank ARGB bitmap compressed to PNG; PNG is lossless, so the quality of 100 does not
        // change the bytes.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
