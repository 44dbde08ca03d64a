package com.vivo.mobilead.unified.base.view.overlay;

import android.app.Activity;
import android.os.Looper;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.report.RegionInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import ad.interstitial.cache.sdk.AdSdkStartTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The smart-H5 overlay's page view (AdWebView2; the overlay's own views stop at their hidden colours):
 * it loads the ad's page and tells the overlay's callback when it has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AdH5OverlayTest {

    private final String page = "http://127.0.0.1/page.html";

    @Before
    public void start() {
        AdSdkStartTest.startWithConsent();
    }

    @Test
    public void theOverlaysPageViewLoadsTheAdsPageAndTellsTheCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> told = new ArrayList<>();
        AdWebView2 pageView = new AdWebView2(activity);
        pageView.setWebCallback(new WebCallback() {
            public void onTick() { }
            public void onDownloadApp(int result, boolean dialogFirst, RegionInfo regionInfo) { }
            public void onPageFinished(String url) { told.add("loaded " + url); }
            public void onLoadError() { told.add("error"); }
        });
        // every model key is hidden (""): the ad's landing page is the one string under ""
        AdModel adModel = new AdModel(new JSONObject().put("", page));
        pageView.setupAd(adModel, "pos", new BackUrlInfo(), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWebView shadow = shadowOf(pageView);
        String loaded = shadow.getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page));
        shadow.getWebViewClient().onPageFinished(pageView, loaded);
        assertEquals("[loaded " + loaded + "]", told.toString());
    }
}
