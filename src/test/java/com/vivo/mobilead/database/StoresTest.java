package com.vivo.mobilead.database;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.cache.FreshnessCache;
import com.vivo.mobilead.cache3.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.interstitial.cache.sdk.AdSdkStartTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The ad SDK's stores, after its start. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private Application app;

    @Before
    public void startSdk() {
        app = AdSdkStartTest.startWithConsent();
    }

    @Test
    public void theAdRecordStoreInsertsUpdatesAndDeletesOnItsThreadUpToItsHiddenDatabase() throws Exception {
        DatabaseManager store = DatabaseManager.getInstance();
        AdRecord record = new AdRecord("key", "path");
        store.insertRecord(record);
        store.updateRecord(record);
        store.deleteRecord(record);
        List<String> errors = new ArrayList<>();
        for (int i = 0; i < 50 && errors.size() < 3; i++) {
            Thread.sleep(100);
            errors.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.type == Log.ERROR && item.tag.isEmpty()) {
                    errors.add(item.msg);
                }
            }
        }
        assertEquals(3, errors.size());
        assertEquals(-1, record.getRowId());
    }

    @Test
    public void theFreshnessCacheStoresANewValueWhenNoneIsFresh() {
        SharedPreferences prefs = app.getSharedPreferences("freshness", 0);
        String value = FreshnessCache.resolveValue(app, prefs);
        assertTrue(value.matches("[0-9]+"));
        // the value and its time are kept under one hidden key: the time overwrites the value
        assertEquals(1, prefs.getAll().size());
        try {
            FreshnessCache.resolveValue(app, prefs);
            fail();
        } catch (ClassCastException expected) {
            // reading the value back finds the time
        }
    }

    @Test
    public void theMediaCacheFetchesAGivenAddressIntoItsFolder() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] video = "video bytes".getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        server.start();
        try {
            // the media cache's folder check looks at the first external storage
            ShadowEnvironment.addExternalDir("external");
            CacheManager.getInstance().init(app, 0, 0);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.mp4";
            File[] stored = new File[1];
            CountDownLatch done = new CountDownLatch(1);
            CacheManager.getInstance().put(url, (address, file) -> {
                stored[0] = file;
                done.countDown();
            });
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertEquals("video bytes", new String(Files.readAllBytes(stored[0].toPath()), StandardCharsets.UTF_8));
            assertEquals("file://" + stored[0].getAbsolutePath(), CacheManager.getInstance().getString(url));
            // the entry store's database name is hidden: no entry is found
            assertNull(CacheManager.getInstance().get(url));
        } finally {
            server.stop(0);
        }
    }
}
