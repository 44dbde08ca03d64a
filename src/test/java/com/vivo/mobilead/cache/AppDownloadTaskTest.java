package com.vivo.mobilead.cache;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import ad.interstitial.cache.sdk.AdSdkStartTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An app ad's download: the download library fetches the package from a server on this machine,
 * its progress reaches the ad's download task, and its end the install. The task's own start of the
 * download names the library's columns with hidden strings, so it stops there (no address); the
 * install stops at the package's path, whose name parts are hidden (the path is the cache folder,
 * which the file provider gives no address), so no install screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTaskTest {

    private HttpServer server;
    private final byte[] apk = new byte[200 * 1024];
    private String url;
    private Application app;

    @Before
    public void start() throws Exception {
        Arrays.fill(apk, (byte) 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        app = AdSdkStartTest.startWithConsent();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void theDownloadsProgressReachesTheTaskAndItsEndTheInstallIntent() throws Exception {
        // every model key is hidden (""), so the app's details carry the one address under ""
        AdModel adModel = new AdModel(new JSONObject().put("", new JSONObject().put("", url)));
        AppDownloadTask task = DownloadTaskRegistry.getInstance().getTask(adModel);

        task.onButtonClick(1, 1);
        assertTrue(DownloadManager.getInstance().queryDownloads(null, new String[]{url}, null).isEmpty());

        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, url);
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, "app.apk");
        long id = DownloadManager.getInstance().start(values);
        DownloadInfo info = DownloadManager.getInstance().queryDownloads(null, new String[]{url}, null).get(0);
        long end = System.currentTimeMillis() + 10000;
        while (!Downloads.Impl.isStatusSuccess(info.getStatus()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(id, info.getId());
        assertArrayEquals(apk, Files.readAllBytes(new File(info.getFileName()).toPath()));

        // the task's progress, on the main thread, shows as the progress notification
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        while (shadowOf(notifications).getAllNotifications().isEmpty()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Notification progress = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(progress.extras.getInt(Notification.EXTRA_PROGRESS) <= 100);
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        shadowOf(Looper.getMainLooper()).idle();
        // the task is installing (state 6); its install screen stops at the hidden path
        assertEquals(6, task.getState());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
