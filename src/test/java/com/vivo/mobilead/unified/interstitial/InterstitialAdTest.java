/*
 * Drives a loaded interstitial through its show under Robolectric and records each listener
 * callback as a word in one shared list, so a single string comparison checks both which callbacks
 * came and their order. showAd builds the ad with a recording listener, hands it a model as a
 * finished load would, calls showAd, then builds the screen from the intent the game started and
 * runs the main looper. The tests then act on views found by the depth-first searches find and
 * findText in the screen's decor view, and check the list and that the screen is finishing.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.LoadedAds;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.interstitial.cache.sdk.AdSdkStartTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A loaded interstitial, shown as the app's ad layer shows it: its screen (a dialog over the game)
 * shows the ad through the presenter; a click and the close reach the ad's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    /**
     * Written by the listener made in showAd and read by the assertions; JUnit creates a new test
     * object for each test method, so each test starts with an empty list.
     */
    private final List<String> told = new ArrayList<>();
    private Activity game;

    @Before
    public void start() {
        AdSdkStartTest.startWithConsent();
        // The host Activity that the interstitial starts its screen from; its shadow records the
        // started intent that showAd reads.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theLoadedAdShowsItsDialogAndItsClickAndCloseReachTheListener() throws Exception {
        Activity screen = showAd();
        View root = screen.getWindow().getDecorView();
        // find returns the first Button in depth-first order, and its click must add exactly one
        // "click" after ready and show.
        find(root, Button.class).performClick();
        assertEquals("[ready, show, click]", told.toString());

        // the first close shows what comes after the ad; the second closes it
        View close = findText(root, "Close");
        close.performClick();
        close.performClick();
        // Only one close reaches the listener even though the same view was clicked twice.
        assertEquals("[ready, show, click, close]", told.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCloseAfterTheVideoFailedClosesTheAdAndTellsTheListener() throws Exception {
        Activity screen = showAd();
        View root = screen.getWindow().getDecorView();
        // Fires the VideoView's error listener directly, with a null player and the what and extra
        // values 1 and 0; a view with no error listener set would fail here with a
        // NullPointerException.
        shadowOf(find(root, VideoView.class)).getOnErrorListener().onError(null, 1, 0);

        findText(root, "Close").performClick();
        // No click happened in this test, so the close follows show directly; a failed video still
        // lets the close button end the ad.
        assertEquals("[ready, show, close]", told.toString());
        assertTrue(screen.isFinishing());
    }

    /**
     * Returns the shown screen only after checking that exactly ready and then show have been
     * told.
     */
    private Activity showAd() throws Exception {
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(game, new AdParams.Builder("interstitial-pos").build(),
                new UnifiedVivoInterstitialAdListener() {
                    public void onAdReady() { told.add("ready"); }
                    public void onAdFailed(VivoAdError error) { told.add("failed"); }
                    public void onAdShow() { told.add("show"); }
                    public void onAdClick() { told.add("click"); }
                    public void onAdClose() { told.add("close"); }
                });
        // every model key is hidden (""), so each part of the ad reads the one object under ""
        LoadedAds.handOn(ad, new AdModel(new JSONObject().put("", new JSONObject().put("", "Ad"))));
        ad.showAd();

        // getNextStartedActivity takes the first intent the game started; if none was started it
        // returns null and the next line fails with a NullPointerException.
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric does not launch the recorded intent, so the screen is built from it by hand
        // and taken through create, start and resume by setup.
        Activity screen = Robolectric.buildActivity(InterstitialActivity.class, opened).setup().get();
        // Runs the work posted to the main thread; the show callback is expected only once that
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready, show]", told.toString());
        return screen;
    }

    /**
     * Pre-order search: the view itself is tested before its children, children in index order,
     * and the first match wins; with no match it returns null, which the callers then dereference
     * and so fail the test.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        // contentEquals compares characters, so a styled CharSequence from getText matches as well
        // as a String; the match is exact and case-sensitive.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
