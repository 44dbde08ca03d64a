/*
 * Exercises the game SDK's public calls from a game Activity after a start with consent, recording
 * each callback as a string in one shared list and comparing it with the expected sequence. The
 * setup saves and opens the agreement, installs a fresh SdkManager, starts authentication, drains
 * the Activities the start opened, and then registers the account callbacks all tests share. Tests
 * either make a call and check that no page opens and no answer comes, or build the page an intent
 * names inside a UnionActivity and act on it through back presses, dialog buttons or the web view
 * client. idle and idleFor advance the main looper; the real-name test also sleeps while it waits.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrovio.ConsentScreensTest;
import com.vivo.sdkplugin.account.PayParams;
import com.vivo.sdkplugin.pay.PayConfirmDialog;
import com.vivo.sdkplugin.pay.TipDialog;
import com.vivo.unionsdk.cookie.WebDialog;
import com.vivo.unionsdk.impl.RealNameInfoListener;
import com.vivo.unionsdk.impl.RealNameInfoParser;
import com.vivo.unionsdk.impl.SdkImpl;
import com.vivo.unionsdk.task.AccountManager;
import com.vivo.unionsdk.task.CookieSyncer;
import com.vivo.unionsdk.task.SdkBootstrap;
import com.vivo.unionsdk.task.VivoUnionManager;
import com.vivo.unionsdk.ui.UnionActivity;
import com.vivo.unionsdk.utils.DeviceUtils;
import com.yh.mtrzz.vivo.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.registry.AppContextHolder;
import app.sdk.common.base.service.api.AuthService;
import app.sdk.core.internal.manager.SdkManager;
import app.sdk.core.internal.model.AuthRequest;
import core.agreement.AgreementStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's calls to the game SDK after a start with the consent given; the SDK has fallen back to its new channel. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    private Application app;
    private Activity game;
    /**
     * Synchronized because the real-name test polls this list between sleeps, which matters only
     * if an answer can be added from another thread.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void start() {
        // Robolectric's application for this test; its shadow records every Activity started
        // through it, which the tests read.
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AgreementStore.get(app).save();
        // The consent is saved before the stored agreement's application is opened, the order in
        // which the player's agreeing goes.
        AgreementStore.get(app).application.open();
        // Replaces the holder's singleton with a fresh SdkManager, so state held by an instance
        // from an earlier test is not reused.
        SdkManager.SdkManagerHolder.instance = new SdkManager();
        // Uses the app secret "app-1", the same id that the pay test later puts in its pay info.
        AppContextHolder.params.get(AuthService.class).startAuth(new AuthRequest.AuthRequestBuilder().setAppSecret("app-1").build());
        idle();
        // getNextStartedActivity removes one intent per call and returns null when none remain, so
        // this drains the start's screens and later tests see only the intents their own calls
        // start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start's own screens (the consent)
        }
        // Each account callback writes one fixed form, "login …", "logout …" or "cancel", which
        // the tests match exactly.
        VivoUnionSDK.registerAccountCallback(game, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                answers.add("login " + userName + " " + openId + " " + authToken);
            }

            @Override
            public void onVivoAccountLogout(int code) {
                answers.add("logout " + code);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                answers.add("cancel");
            }
        });
    }

    @Test
    public void loginStopsAtItsHiddenAddressAndItsPageAnswersACancelWhenClosed() {
        VivoUnionSDK.login(game);
        idle();
        // After the looper runs, login has opened no Activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());

        // the page that the login opens for an address: closed without a login
        AccountManager.getInstance().openUrlInClient(game, "http://127.0.0.1:8/login", 0);
        // openedPage asserts the next intent targets UnionActivity and builds that page from it.
        ActivityController<UnionActivity> page = openedPage();
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
        // The page is fully torn down before the answer is checked; by then exactly one cancel
        // must have been sent.
        page.destroy();
        assertEquals(Collections.singletonList("cancel"), answers);
    }

    @Test
    public void aLoginAnswerReachesTheGameWithTheLoginsData() {
        // the login's data as the SDK parses it; every name is hidden, so each value stands under ""
        AccountManager.getInstance().notifyLoginState(0, PayParams.fromMap(Collections.singletonMap("", "acc-1")), -1);
        // The three parts of the answer carry the same value, so this proves only that the login's
        // data is passed through, not which field fills which part.
        assertEquals(Collections.singletonList("login acc-1 acc-1 acc-1"), answers);
        // the login's cookies are kept under the account for the next start
        assertTrue(CookieSyncer.attach(app).writeCookie(PayParams.fromMap(Collections.singletonMap("", "acc-1")), "k=v"));
        // writeCookie returned true, and the stored cookie string is read back unchanged for the
        // account "acc-1".
        assertEquals("k=v", DeviceUtils.loadCookies(app, "acc-1"));
    }

    @Test
    public void payAndRechargeEndUnpaid() {
        // The order and trans numbers set here come back in the pay callback's info, which the
        // expected answer at the end includes.
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setAppId("app-1").setCpOrderNo("order-1").setTransNo("trans-1")
                .setProductName("gems").setOrderAmount("1.00").build();
        VivoUnionSDK.pay(game, payInfo, (code, info) -> answers.add("pay " + code + " " + info.getCpOrderNumber()
                + " " + info.getTransNo()));
        idle();
        // Pay on its own opens no Activity after the looper runs.
        assertNull(shadowOf(app).getNextStartedActivity());
        // the pay page that pay opens for an order address, closed without a result
        AccountManager.getInstance().openUrlInClient(game, "http://127.0.0.1:8/pay", 1);
        ActivityController<UnionActivity> page = openedPage();
        page.get().onBackPressed();
        // Back press and destroy close the pay page without a result; its pay answer is checked
        // together with recharge's below.
        page.destroy();

        // Recharge with an empty info object; its answer comes without running the looper.
        VivoUnionSDK.recharge(game, new VivoRechargeInfo(), (code, info) -> answers.add("recharge " + code));
        // Pay answers -1 with its order and trans numbers, and recharge answers -11, in this
        // order.
        assertEquals(List.of("pay -1 order-1 trans-1", "recharge -11"), answers);
    }

    @Test
    public void legacyPayWithoutAClientOpensTheClientsPageInsteadOfPaying() {
        // without an order number the pay ends at once, unpaid, and its info says so
        VivoUnionManager.getInstance().pay(game, new VivoPayInfo.Builder().setOrderAmount("1.00").build(),
                (code, info) -> answers.add("pay " + code + " " + info.getResultCode()));
        // Both the callback code and the info's result code are -1.
        assertEquals(Collections.singletonList("pay -1 -1"), answers);
        // Cleared so the second call's check starts from an empty list.
        answers.clear();

        VivoPayInfo payInfo = new VivoPayInfo.Builder().setCpOrderNo("order-2").setOrderAmount("1.00").build();
        VivoUnionManager.getInstance().pay(game, payInfo, (code, info) -> answers.add("pay " + code));
        idle();
        // With an order number the call goes on and starts UnionActivity with WebDialog as its
        // page, and no pay answer has come yet.
        assertEquals(WebDialog.class.getName(), shadowOf(app).getNextStartedActivity().getStringExtra(UnionActivity.EXTRA_PAGE));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void theClientsPageOpensNoAddressOutsideItsDomainsAndKeepsItsPageWhenAnImageFails() {
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setCpOrderNo("order-3").setOrderAmount("1.00").build();
        VivoUnionManager.getInstance().pay(game, payInfo, (code, info) -> answers.add("pay " + code));
        idle();
        // The page is built from the intent the pay started, the same page the previous test only
        // inspected.
        Activity client = Robolectric.buildActivity(UnionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) client.findViewById(android.R.id.content)).getChildAt(0);
        // The content's first child is a layout whose first child is the WebView; its second child
        // is the view checked at the end.
        WebView page = (WebView) layout.getChildAt(0);
        String shown = shadowOf(page).getLastLoadedUrl();
        WebViewClient pageClient = shadowOf(page).getWebViewClient();

        // Returning true means the web view does not load the outside address itself, which the
        // unchanged last URL below confirms.
        assertTrue(pageClient.shouldOverrideUrlLoading(page, "https://elsewhere.example/page"));
        // A load error for an image of the page, with a null error object, reported to the same
        // client.
        pageClient.onReceivedError(page, ConsentScreensTest.partOfThePage("https://elsewhere.example/logo.png"), null);

        assertEquals(shown, shadowOf(page).getLastLoadedUrl());
        // The page stays and the layout's second child stays hidden, so a failed image does not
        // replace the page or show that view.
        assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
    }

    @Test
    public void exitDialogTellsTheGameEachButton() {
        // One callback serves both dialogs, so the list shows the order of the two buttons.
        VivoExitCallback callback = new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                answers.add("exit");
            }

            @Override
            public void onExitCancel() {
                answers.add("stay");
            }
        };
        VivoUnionSDK.exit(game, callback);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        VivoUnionSDK.exit(game, callback);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The looper runs before the check so that an answer posted by the confirm has arrived.
        assertEquals(List.of("stay", "exit"), answers);
    }

    @Test
    public void realNameInfoFailsWithoutItsServerAddressAndHandsOnAnAnswerAsParsed() throws Exception {
        VivoRealNameInfoCallback callback = new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                answers.add("failed");
            }

            @Override
            public void onGetRealNameInfoSucc(boolean verified, int age) {
                answers.add("verified " + verified + " " + age);
            }
        };
        VivoUnionSDK.getRealNameInfo(game, callback);
        // Polls up to 100 rounds of a 50 ms sleep plus a looper run, about five seconds, and stops
        // as soon as any answer is recorded.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Exactly one failure arrives for the request.
        assertEquals(Collections.singletonList("failed"), answers);

        // a server's answers as the request hands them on; both values stand under the one hidden name
        SdkImpl channel = (SdkImpl) SdkBootstrap.getInstance().getChannel();
        RealNameInfoListener listener = new RealNameInfoListener(channel, callback);
        // Listener and parser are built directly on the running channel, so parsed data reaches
        // the same callback without a request.
        RealNameInfoParser parser = new RealNameInfoParser(channel);
        listener.onDataLoadSucceeded(parser.parseData(new JSONObject("{\"\":\"true\"}")));
        listener.onDataLoadSucceeded(parser.parseData(new JSONObject("{\"\":\"18\"}")));
        // The string "true" yields verified with age 0, and "18" yields not verified with age 18,
        // each appended after the earlier failure.
        assertEquals(List.of("failed", "verified true 0", "verified false 18"), answers);
    }

    @Test
    public void authenticateStopsAtTheJumpToTheClientAndThePayConfirmTaskFailsIt() {
        // no client can verify: the chain ends at the jump to the client's page, the verification left waiting
        VivoUnionSDK.authenticate(game, "sign-1", new AuthenticCallback() {
            @Override
            public void verifyOk() {
                answers.add("ok");
            }

            @Override
            public void verifyFailed(int code) {
                answers.add("failed " + code);
            }
        });
        // Advances the looper clock two seconds, so steps of the chain delayed up to that long
        // also run.
        idleFor(2);
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertEquals(WebDialog.class.getName(), jump.getStringExtra(UnionActivity.EXTRA_PAGE));
        // The verification is still waiting: neither callback has been called.
        assertTrue(answers.isEmpty());

        // the client shows the pay confirm task: its dialog type is read under a hidden name, so none is made (107)
        ActivityController<UnionActivity> task = Robolectric.buildActivity(UnionActivity.class,
                new Intent(app, UnionActivity.class).putExtra(UnionActivity.EXTRA_PAGE, PayConfirmDialog.class.getName())).setup();
        // The task finishes at once, during its own setup.
        assertTrue(task.get().isFinishing());
        // The failure reaches the callback that authenticate registered earlier in this test, so
        // the task and the waiting verification share state.
        assertEquals(List.of("failed 107"), answers);
    }

    @Test
    public void tipTaskShowsItsMessageAndClosesOnItsButton() {
        ActivityController<UnionActivity> task = Robolectric.buildActivity(UnionActivity.class,
                new Intent(app, UnionActivity.class).putExtra(UnionActivity.EXTRA_PAGE, TipDialog.class.getName())).setup();
        // The newest dialog must be a MessageDialog, or the cast fails with a ClassCastException.
        TipDialog.MessageDialog tip = (TipDialog.MessageDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findButton("").performClick();
        assertFalse(tip.isShowing());
        // The button both dismisses the dialog and finishes its host Activity.
        assertTrue(task.get().isFinishing());
    }

    private ActivityController<UnionActivity> openedPage() {
        // Consumes the intent, so a second call sees the next one or null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UnionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UnionActivity.class, intent).setup();
    }

    private static void idle() {
        // Runs only tasks that are due now; delayed tasks need idleFor, which advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
