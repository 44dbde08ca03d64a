package com.qq.e.comm.plugin;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.deviceid.DeviceIdType;
import com.qq.e.comm.plugin.image.ImageLoadListener;
import com.qq.e.comm.plugin.image.ImageLoadTask;
import com.qq.e.comm.plugin.image.ImageRequest;
import com.qq.e.comm.plugin.util.ActivityTracker;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.SdkInitializer;
import com.qq.e.comm.plugin.util.SdkInitializerTest;
import com.sun.net.httpserver.HttpServer;
import com.yh.mtrzz.vivo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.qq.e.comm.plugin.image.ImageLoadTaskTest.png;
import static org.robolectric.Shadows.shadowOf;

/**
 * The second ad SDK's plugin started as its host would start it (README): after the app's start, the host's
 * part (its stand-in) is given the app and its settings, the plugin's start (SdkInitializer.initSdk) runs,
 * and two images are loaded through the plugin's image loader from a server on this machine (its task is
 * run here: nothing in the sources starts it, as AdImageUtil, its only user, has no caller). Prints what
 * each step did. Outside the default test run: mvn test -Dtest=StartAdPlugin
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAdPlugin {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("App started: " + app.getClass().getName());

        // the host's part: its context, settings and the app's privacy choices
        GDTADManager.getInstance().initWith(app);
        // the plugin reads every setting under a hidden (empty) name, so this one value answers them all:
        // 1 switches on activity tracking and crash capture and sets the cache limit to 1 MB, its expiry to 1 h
        GDTADManager.getInstance().getSM().put("", 1);
        GlobalSetting.setAgreePrivacyStrategy(true);
        GlobalSetting.setAgreeReadDeviceId(false);
        GlobalSetting.setAgreeReadAndroidId(true);
        System.out.println("Host: settings {\"\": 1}, privacy agreed, device id refused, Android id agreed");
        File stale = SdkInitializerTest.file(app, "stale-ad-file", 48);
        System.out.println("Cache: a 2 MB file two days old: " + stale);

        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        ShadowLog.clear();
        try {
            SdkInitializer.initSdk();
            System.out.println("Plugin's start (SdkInitializer.initSdk) ran to its end");
        } catch (RuntimeException e) {
            // a start that needs a hidden string stops there (README)
            System.out.println("Plugin's start (SdkInitializer.initSdk) stopped: " + e + " at " + e.getStackTrace()[0]);
        }

        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Activity tracking: " + game.getClass().getSimpleName() + " is in state "
                + ActivityTracker.getInstance().taskStates.get(game.getTaskId()).get(game.hashCode()) + " (3: resumed)");
        for (int i = 0; i < 40 && stale.exists(); i++) {
            Thread.sleep(50);
        }
        System.out.println("Cache cleanup: the stale file " + (stale.exists() ? "is kept" : "was deleted"));
        for (int i = 0; i < 40 && Thread.getDefaultUncaughtExceptionHandler() == before; i++) {
            Thread.sleep(100);
        }
        System.out.println("Crash capture: " + (Thread.getDefaultUncaughtExceptionHandler() != before
                ? "the plugin's handler is installed" : "not installed"));
        Thread.setDefaultUncaughtExceptionHandler(before);
        Map<String, ?> sampling = app.getSharedPreferences("", 0).getAll();
        System.out.println("Sampling: device id " + DeviceIdType.IMEI.getProvider().getId(app)
                + "; the saved version tag (under hidden names) holds " + sampling);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("GDT")) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }

        AtomicInteger served = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/red.png") ? png(Color.RED) : path.equals("/blue.png") ? png(Color.BLUE) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            for (String path : new String[]{"/red.png", "/blue.png", "/red.png", "/missing.png"}) {
                load(game, base + path, served);
            }
        } finally {
            server.stop(0);
        }
    }

    private static void load(Activity activity, String url, AtomicInteger served) throws Exception {
        ImageView view = new ImageView(activity);
        String[] result = new String[1];
        ImageLoadListener listener = new ImageLoadListener() {
            @Override
            public void onLoadComplete(String address, ImageView into, ImageRequest request) {
                Bitmap shown = ((BitmapDrawable) into.getDrawable()).getBitmap();
                result[0] = "loaded " + shown.getWidth() + "x" + shown.getHeight() + " colour #"
                        + Integer.toHexString(shown.getPixel(0, 0)) + " into its ImageView"
                        + (request.isFromCache() ? ", from the cache" : ", downloaded");
            }

            @Override
            public void onLoadFailed(String address, int errorCode, Exception e) {
                result[0] = "failed: code " + errorCode + " (" + e.getMessage() + ")";
            }
        };
        int before = served.get();
        ExecutorHolder.cachedThreadPoolRef.execute(new ImageLoadTask(url, view, listener, false, null));
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Image " + url + ": " + result[0] + "; server asked " + (served.get() - before) + " time(s)");
    }
}
