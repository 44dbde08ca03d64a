/*
 * Robolectric tests that drive the ad layer through a real game activity. An AdRequest is built
 * from key/value pairs and carries an AdContainer holding a bitmap. The native ad manager places
 * that container in an overlay over the activity's content frame and later tears it down. The
 * image preload reports back to the request, and a plugin's delayed load is routed once the main
 * looper advances. Each test reads the outcome from the request's recorded events and headers, so
 * the order of those events matters to the assertions.
 */
package ads.mediation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yh.mtrzz.vivo.MainActivity;
import com.yh.mtrzz.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import ads.mediation.base.AdPlugin;
import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;
import ads.mediation.base.render.AppContextHolder;
import app.ads.banner.container.AdContainer;
import app.ads.core.nativead.manager.NativeAdManager;
import app.ui.overlay.BannerOverlayView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {

    /**
     * Builds a request from alternating key and value arguments, so request("id", "7") gives
     * {id=7}. An odd count throws ArrayIndexOutOfBoundsException on the last key because i + 1
     * runs past the end, and a repeated key keeps its last value.
     */
    public static AdRequest request(String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return new AdRequest(params);
    }

    /**
     * Scans only the direct children of the activity's content frame and returns the first
     * BannerOverlayView, or null when none is attached. The tests use that null to prove the
     * overlay was removed.
     */
    private static BannerOverlayView overlayIn(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BannerOverlayView) {
                return (BannerOverlayView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void nativeAdManagerShowsAnAdsImageOverTheGameAndClosesIt() {
        // setup() takes the activity through create, start and resume, so its content frame exists
        // for the overlay to attach to.
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdRequest ad = request("id", "7", "type", "msg", "position", "home");
        AdContainer content = new AdContainer(RuntimeEnvironment.getApplication(), ad);
        // The bitmap's size does not matter here, because the check below compares identity with
        // assertSame rather than pixels.
        Bitmap image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        content.setBitmap(image);
        ad.attach(content);
        NativeAdManager manager = new NativeAdManager();

        // openEmbeddedAd returns true once the overlay is shown. The overlay is then found among
        // the content frame's children, and its image view must hold this very bitmap.
        assertTrue(manager.openEmbeddedAd(content, new AdShowParams(game)));
        BannerOverlayView overlay = overlayIn(game);
        ImageView shown = overlay.findViewById(R.id.cwn);
        assertSame(image, ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap());
        assertTrue(ad.getEvents().contains("notifyShow"));
        // shown once: a second show of the same view is refused
        overlay.showAd(new AdShowParams(game));
        // Only the last event is checked, because the refused show appends reportError after the
        // earlier notifyShow.
        assertTrue(ad.getEvents().get(ad.getEvents().size() - 1).startsWith("reportError"));

        // The id 7 matches the request's "id" parameter, and the manager finds this ad to close by
        // that number.
        manager.closeNativeAdById(7);
        // After the close, the overlay must be empty and detached, and the request must have
        // recorded reportClose and onClosed. The container's bitmap must be cleared and the
        // manager must hold no data for id 7.
        assertEquals(0, overlay.getChildCount());
        assertNull(overlayIn(game));
        assertTrue(ad.getEvents().containsAll(Arrays.asList("reportClose", "onClosed")));
        assertNull(content.getBitmap());
        assertNull(manager.getNativeDataById(7));
        // a native ad's type is matched against a hidden name: dispatching stops there
        assertFalse(manager.dispatchNativeAd(ad, new AdShowParams(game)));
    }

    @Test
    public void imagePreloadTellsTheRequestWhenThereIsNoAdOrNothingToShow() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Three cases follow in turn. A request with no container must get notifyNoAd first. One
        // with an empty container must get notifyFailure as its second event. One with a 30 by 12
        // bitmap must get a header whose value is the height, "12".
        AdRequest unknown = request("id", "3", "type", "msg");
        AppContextHolder.loadAd(unknown);
        assertTrue(unknown.getEvents().get(0).startsWith("notifyNoAd"));

        AdRequest empty = request("id", "4", "type", "msg");
        empty.attach(new AdContainer(RuntimeEnvironment.getApplication(), empty));
        AppContextHolder.loadAd(empty);
        // Index 1, not 0, because the empty case records one event before the failure, and this
        // test does not check that first event.
        assertTrue(empty.getEvents().get(1).startsWith("notifyFailure"));

        AdRequest loaded = request("id", "5", "type", "msg");
        AdContainer content = new AdContainer(RuntimeEnvironment.getApplication(), loaded);
        content.setBitmap(Bitmap.createBitmap(30, 12, Bitmap.Config.ARGB_8888));
        loaded.attach(content);
        AppContextHolder.loadAd(loaded);
        assertTrue(loaded.getHeaders().containsValue("12"));
    }

    @Test
    public void aDelayedLoadIsRoutedOnceItsDelayHasPassed() {
        // An anonymous plugin whose checkAD does nothing, so only loadAD's own delay and routing
        // act on the request.
        AdPlugin plugin = new AdPlugin() {
            @Override
            public String getName() {
                return "test";
            }

            @Override
            public void checkAD(AdRequest request) {
            }
        };
        // The one-second delay is matched by the one-second idleFor below, which releases the load
        // queued on the main looper.
        plugin.setDelayLoadAdTime(1);
        AdRequest ad = request("id", "8", "type", "msg");

        plugin.loadAD(ad);
        // Nothing is recorded straight away, because the load waits on the main looper instead of
        // running inline.
        assertTrue(ad.getEvents().isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // routed: the type is matched against hidden names, so the request is told it has none
        assertEquals(1, ad.getEvents().size());
        assertTrue(ad.getEvents().get(0).startsWith("fail"));
    }
}
