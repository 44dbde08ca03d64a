/*
 * Saves a PNG of a 4 by 3 red bitmap to ImageCache's disk store under a URL, then loads the same
 * URL and checks that the bitmap comes back with its width and colour. NATIVE graphics mode makes
 * compress and getPixel work on real pixels. The test pumps the main looper while it waits, so a
 * callback posted there can run.
 */
package app.image.cache;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image cache's disk cache: a saved image is served from disk. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {

    @Test
    public void aSavedImageIsServedFromDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the red pixel survives the round
        // trip.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Nothing listens at this address. isCached and the success callback therefore show that
        // the image is served from disk.
        String url = "http://127.0.0.1/logo.png";
        ImageCache cache = ImageCache.getInstance();
        cache.saveToDisk(app, url, png.toByteArray());
        List<Bitmap> loaded = new CopyOnWriteArrayList<>();

        assertTrue(cache.isCached(url));
        cache.load(app, url, new ImageCache.LoadCallback() {
            @Override
            public void onSuccess(String address, Bitmap bitmap) {
                loaded.add(bitmap);
            }

            @Override
            public void onFailure2(String address, String message) {
            }
        });
        // Up to 500 rounds of a 10 ms sleep followed by a main-looper idle, about five seconds,
        // stopping as soon as a bitmap arrives.
        for (int i = 0; i < 500 && loaded.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, loaded.size());
        assertEquals(4, loaded.get(0).getWidth());
        assertEquals(Color.RED, loaded.get(0).getPixel(0, 0));
    }
}
