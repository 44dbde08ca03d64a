/*
 * Robolectric test that runs ImageLoadTask on the plugin's cached thread pool against a local
 * HttpServer, which records every request it gets in asked. NATIVE graphics mode makes Bitmap
 * really encode and decode PNG, so the colour of a loaded pixel can be checked. One test downloads
 * /red.png into a view, then loads it again into a second view to show it is served from the cache
 * with no new request. It then asks for an unknown path that answers 404.
 */
package com.qq.e.comm.plugin.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The plugin's image loader against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadTaskTest {
    /**
     * Server handler threads add to this list while the test thread reads its size, hence a
     * thread-safe list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The plugin manager is given the application before any task runs.
        GDTADManager.getInstance().initWith(app);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = exchange.getRequestURI().getPath().equals("/red.png") ? png(Color.RED) : null;
            // A length of -1 tells the JDK server to send no body, so every path except /red.png
            // answers an empty 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Draws an 8×6 ARGB_8888 bitmap in one colour and compresses it to PNG; PNG is lossless, so
     * each pixel decodes back to the same colour. The method is public so other tests can serve
     * the same images.
     */
    public static byte[] png(int colour) {
        Bitmap image = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        image.eraseColor(colour);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /** Loads into a new view; answers "cache", "download" or the failure's code. */
    private String load(ImageView view, String url) throws Exception {
        // The listener may be called on another thread, so results are collected in a thread-safe
        // list.
        List<String> result = new CopyOnWriteArrayList<>();
        ExecutorHolder.cachedThreadPoolRef.execute(new ImageLoadTask(url, view, new ImageLoadListener() {
            @Override
            public void onLoadComplete(String address, ImageView into, ImageRequest request) {
                result.add(request.isFromCache() ? "cache" : "download");
            }

            @Override
            public void onLoadFailed(String address, int errorCode, Exception e) {
                result.add(String.valueOf(errorCode));
            }
        }, false, null));
        // Waits up to 500 × 10 ms = 5 s, idling the main looper so that callbacks posted there can
        // run. If nothing arrives, get(0) throws rather than returning null.
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get(0);
    }

    @Test
    public void anImageIsDownloadedIntoItsViewThenServedFromTheCacheAndAMissingOneFails() throws Exception {
        ImageView first = new ImageView(app);
        assertEquals("download", load(first, base + "/red.png"));
        assertEquals(Color.RED, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0));

        ImageView second = new ImageView(app);
        assertEquals("cache", load(second, base + "/red.png"));
        assertEquals(Color.RED, ((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(0, 0));
        // A single request across two loads proves the second one came from the cache.
        assertEquals(1, asked.size());

        ImageView missing = new ImageView(app);
        assertEquals("404", load(missing, base + "/missing.png"));
        // On failure the view still holds a BitmapDrawable, but one with no bitmap.
        assertNull(((BitmapDrawable) missing.getDrawable()).getBitmap());
    }
}
