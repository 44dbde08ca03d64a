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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import ad.interstitial.cache.sdk.AdSdkStartTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An app ad's download: the button of an idle task starts it, naming the library's columns with
 * hidden strings, so it stops there (no address). Given the address under the library's own columns,
 * the library fetches the package from a server on this machine, its progress reaches the ad's
 * download task, and its end the install, which stops at the package's path, whose name parts are
 * hidden (the path is the cache folder, which the file provider gives no address), so no install
 * screen opens.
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
    public void theButtonOfAnIdleTaskStartsANewDownload() throws Exception {
        AppDownloadTask task = DownloadTaskRegistry.getInstance().getTask(appAd());
        task.onButtonClick(1, 1);
        // no download of the address yet: the task starts one and tells the address
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(url, ShadowToast.getTextOfLatestToast());
        assertTrue(DownloadManager.getInstance().queryDownloads(null, new String[]{url}, null).isEmpty());
    }

    @Test
    public void theDownloadsProgressReachesTheTaskAndItsEndTheInstallIntent() throws Exception {
        AppDownloadTask task = DownloadTaskRegistry.getInstance().getTask(appAd());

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

        // the task's progress, on the main thread, shows as the progress notification, up to the library's last
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int progress = -1;
        while (progress != 100 && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            List<Notification> shown = shadowOf(notifications).getAllNotifications();
            progress = shown.isEmpty() ? -1 : shown.get(0).extras.getInt(Notification.EXTRA_PROGRESS);
        }
        assertEquals(info.getCurrentBytes() * 100 / info.getTotalBytes(), progress);

        shadowOf(Looper.getMainLooper()).idle();
        // the task is installing (state 6); its install screen stops at the hidden path
        assertEquals(6, task.getState());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** An app ad: every model key is hidden (""), so the app's details carry the one address under "". */
    private AdModel appAd() throws Exception {
        return new AdModel(new JSONObject().put("", new JSONObject().put("", url)));
    }
}
