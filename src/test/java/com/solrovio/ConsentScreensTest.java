/*
 * Robolectric tests for the consent flow and the screens it leads to. Before each test the ad
 * start is marked undone and MainActivity is set up, which on a first start launches
 * AgreementActivity. consentScreen builds that screen from the started intent, and button makes
 * views tagged as its onClick reads them. Further tests open MessageActivity from
 * SplashConfig.show and from the age label, and WebViewActivity through webPageOf. They cover load
 * errors and retry, a file chooser result, a confirmed download through DownloadManager, and the
 * JavaScript bridge's result codes.
 */
package com.solrovio;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braberel.WebViewActivity;
import com.milelia.MessageActivity;
import com.sun.net.httpserver.HttpServer;
import com.yh.mtrzz.vivo.MainActivity;
import com.yh.mtrzz.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import ad.interstitial.cache.sdk.AdSdkStartTest;
import app.config.RemoteConfig;
import app.config.loader.SplashConfig;
import app.launch.module.ModuleLoader;
import core.agreement.AgreementStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsentScreensTest {
    private Application app;
    /**
     * The game started in the setup method; asksAgain builds its own second game.
     */
    private MainActivity game;

    @Before
    public void startTheGame() {
        app = RuntimeEnvironment.getApplication();
        // Marked undone so that each test's MainActivity goes through the start again, including
        // the consent check.
        AdSdkStartTest.markStartUndone();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstStartOpensTheConsentOverTheGameUntilAgreed() {
        // The consent is read off the application shadow. Reading it consumes the intent, so later
        // calls see only what was started after.
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), consent.getComponent().getClassName());
        assertNotNull(AgreementStore.get(app).application);
        // The launch service must stay uninitialised while the consent is unanswered.
        assertFalse("the launch service's init waits for the consent", ModuleLoader.getInstance().bInit);
        // the consent's text takes its span colours from hidden strings: the screen stops there
        ActivityController<AgreementActivity> screen = Robolectric.buildActivity(AgreementActivity.class, consent);
        assertThrows(StringIndexOutOfBoundsException.class, screen::setup);
        // The layout with wb8 is already inflated when setup throws.
        assertNotNull(screen.get().findViewById(R.id.wb8));

        // Once the agreement is saved, a new MainActivity must start nothing further.
        AgreementStore.get(app).save();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void agreeSavesAndGoesOnWithTheStartOverTheGame() {
        AgreementActivity consent = consentScreen();
        // Agree must save the agreement, initialise the launch service and finish only the
        // consent, leaving the game running.
        consent.onClick(button(2));
        assertTrue(AgreementStore.get(app).isAgreed());
        assertTrue(ModuleLoader.getInstance().bInit);
        assertTrue(consent.isFinishing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void closeAndRefuseAskAgainWhileTheAgreementVersionIsUnset() {
        // no code gives the agreement version: unset, it is taken as 6, where close and refuse ask again
        assertTrue("close", asksAgain(1));
        assertTrue("refuse", asksAgain(3));
    }

    /** Clicks the button of the tag; true when it opened the cancel dialog, false when it quit. */
    private boolean asksAgain(int tag) {
        // Resetting the agreement makes the new game open the consent again. Saving right after
        // the screen is built means that a false isAgreed afterwards can only come from the click.
        AgreementStore.get(app).reset();
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AgreementActivity consent = consentScreen();
        AgreementStore.get(app).save();
        try {
            // A click that throws went to the cancel dialog; one that returns must have cleared
            // the agreement and finished both activities.
            consent.onClick(button(tag));
        } catch (StringIndexOutOfBoundsException stopped) {
            // the cancel dialog's text stops at its hidden span colour, as the consent's does
            assertFalse(consent.isFinishing() || game.isFinishing());
            return true;
        }
        assertFalse(AgreementStore.get(app).isAgreed());
        assertTrue(consent.isFinishing() && game.isFinishing());
        return false;
    }

    @Test
    public void ageLabelImageShowsItsLabelInTheMessagePopup() {
        AgreementActivity consent = consentScreen();
        // With flag at its default, the age label starts nothing. With flag 2 it starts
        // MessageActivity showing consent_age_label_2.
        consent.onClick(consent.findViewById(R.id.b33));
        assertNull(shadowOf(app).getNextStartedActivity());
        consent.flag = 2; // what onCreate reads from SplashConfig past the hidden colours
        consent.onClick(consent.findViewById(R.id.b33));
        MessageActivity popup = Robolectric.buildActivity(MessageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.consent_age_label_2), text(popup, R.id.y8c));
    }

    @Test
    public void messagePopupShowsTheMessageAndClosesOnATouchOutsideOrOnClose() {
        SplashConfig.instance().show(game, "A message");
        Intent intent = shadowOf(app).getNextStartedActivity();
        MessageActivity popup = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals("A message", text(popup, R.id.y8c));
        // The arguments are downTime, eventTime, action, x, y and metaState. A press inside the
        // popup leaves it open; ACTION_OUTSIDE closes it.
        popup.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(popup.isFinishing());
        popup.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(popup.isFinishing());

        // The same intent is reused for a second popup, which the zn7 button closes.
        popup = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        popup.findViewById(R.id.zn7).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void webPageOpensTheGivenPageAndOffersARetryWhenItFails() throws Exception {
        // Target 0 starts a web page with no address; that page must finish itself.
        RemoteConfig.instance().openTarget(game, 0);
        assertTrue(webPage().isFinishing()); // no address: the page says so and closes

        // A page in the app's files directory loads with no network, so the overlay stays GONE.
        File file = new File(app.getFilesDir(), "page.html");
        try (FileWriter out = new FileWriter(file)) {
            out.write("<html><body>A page</body></html>");
        }
        String url = Uri.fromFile(file).toString();
        WebViewActivity web = webPageOf(url);
        ShadowWebView page = shadowOf(web.webView);
        assertEquals(url, page.getLastLoadedUrl());
        assertEquals(View.GONE, web.overlayLayout.getVisibility());

        // A connection error for the page shows the overlay. actionText hides it again and reloads
        // the same address.
        page.getWebViewClient().onReceivedError(web.webView, WebViewClient.ERROR_CONNECT, "failed", url);
        assertEquals(View.VISIBLE, web.overlayLayout.getVisibility());
        web.actionText.performClick();
        assertEquals(View.GONE, web.overlayLayout.getVisibility());
        assertEquals(url, page.getLastLoadedUrl());
    }

    @Test
    public void webPageStaysShownWhenOnlyAnImageOfItFails() {
        WebViewActivity web = webPageOf("file:///android_asset/none.html");
        ShadowWebView page = shadowOf(web.webView);

        // The request reports isForMainFrame false, so an error for one image must neither show
        // the overlay nor change the loaded page.
        page.getWebViewClient().onReceivedError(web.webView, partOfThePage("file:///android_asset/logo.png"), null);

        assertEquals(View.GONE, web.overlayLayout.getVisibility());
        assertEquals("file:///android_asset/none.html", page.getLastLoadedUrl());
    }

    @Test
    public void webPageHandsThePickedFileToThePage() {
        WebViewActivity web = webPageOf("file:///android_asset/none.html");
        Uri[][] picked = new Uri[1][];
        // The chooser must be started for result with request code 36865. An OK result carrying
        // one Uri must reach the page's callback as a one-element array.
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, uris -> picked[0] = uris, null);
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(36865, chooser.requestCode);
        Uri file = Uri.parse("content://files/1");
        shadowOf(web).receiveResult(chooser.intent, WebViewActivity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
    }

    @Test
    public void webPageDownloadsAfterTheUserConfirms() throws Exception {
        // The server has no handlers; it only gives the download a real loopback address, and
        // Robolectric's DownloadManager records requests without fetching them.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        try {
            String file = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/game.apk";
            WebViewActivity web = webPageOf(file);
            // the user first leaves the question with the back key; the next download asks again
            shadowOf(web.webView).getDownloadListener().onDownloadStart(file, "", "", "application/octet-stream", 1);
            // Back cancels the first question. Idling lets the dismissal run before the next
            // download asks again.
            ShadowAlertDialog.getLatestDialog().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(web.webView).getDownloadListener().onDownloadStart(file, "", "", "application/octet-stream", 1);
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // Exactly one request, for the file's address, shows that the cancelled question
            // enqueued nothing.
            assertEquals(1, shadowOf(downloads).getRequestCount());
            assertEquals(Uri.parse(file), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void webPageBridgeTellsTheCallerWhereToGoOrWhatToReward() {
        WebViewActivity web = webPageOf("file:///android_asset/none.html");
        // the bridge's name in the page is a hidden string
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(web.webView).getJavascriptInterface("");
        // jumpTo must set result code 3, and giveReward must then change it to 2.
        bridge.jumpTo("file:///android_asset/next.html");
        assertEquals(3, shadowOf(web).getResultCode());
        bridge.giveReward("10");
        assertEquals(2, shadowOf(web).getResultCode());
    }

    private AgreementActivity consentScreen() {
        // Uses the next started intent, so it must follow a MainActivity that has just launched
        // the consent.
        ActivityController<AgreementActivity> screen = Robolectric.buildActivity(AgreementActivity.class, shadowOf(app).getNextStartedActivity());
        try {
            screen.setup();
        } catch (StringIndexOutOfBoundsException stopped) {
            // the consent's text stops at its hidden span colours, before its buttons are tagged and bound
        }
        return screen.get();
    }

    /** A button as the consent tags it: close 1, agree 2, refuse 3. */
    private View button(int tag) {
        // onClick reads only the view's tag, so a bare View works where the real buttons were
        // never bound.
        View button = new View(app);
        button.setTag(tag);
        return button;
    }

    /** The web page as a consent link opens it, given the address that no code in the sources gives. */
    private WebViewActivity webPageOf(String url) {
        // the name the address is passed under is a hidden string
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** A page's request for one of its parts (an image), not for the page itself. */
    public static WebResourceRequest partOfThePage(String url) {
        // Only isForMainFrame false matters to the error test; the other members return fixed
        // values.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    private WebViewActivity webPage() {
        // Opens whatever the application last started, for the case where the page was launched by
        // app code.
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        // Reads the text of a TextView by its id as a String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
