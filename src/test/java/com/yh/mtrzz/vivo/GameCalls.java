/*
 * Runs a fixed script of the game's calls in one JUnit method under Robolectric and prints what
 * each produced, with no assertions. After the first start and the saved consent, it runs load,
 * open, close and clear for each ad type, then the splash and back-press calls, the game SDK's
 * start, account, pay, exit, real-name, missed-order and authenticate calls, and one analytics
 * event. Every call goes through call, which notes the log count and the request's event count,
 * runs the call and waits, then prints the started Activities, the new log lines, the new request
 * events and a note when nothing came back. answer sets a static flag that call clears before each
 * call and reads after it.
 */
package com.yh.mtrzz.vivo;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.belrinex.AnalyticsFacade;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ad.interstitial.cache.sdk.AdManagerInstance;
import ad.interstitial.cache.vivo.VivoAdManager;
import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;
import app.registry.AppContextHolder;
import app.sdk.common.base.service.api.AuthService;
import app.sdk.core.internal.model.AuthRequest;
import core.agreement.AgreementStore;

import static ads.mediation.AdLayerTest.request;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's calls command (README): after the game's first start and the player's consent, makes the calls that the
 * game (the host, not rebuilt) makes, with made-up input, and prints what comes back: the answers, the events each
 * ad request is told, the Activities each call opens and the log lines it writes. Outside the default test run:
 * mvn test -Dtest=GameCalls
 */
@RunWith(RobolectricTestRunner.class)
public class GameCalls {
    /**
     * Tried in this order; each type gets its own request id, from 1 for splash to 8 for yuans.
     */
    private static final String[] AD_TYPES = {"splash", "banner", "plaque", "plaqueVideo", "video", "icon", "msg", "yuans"};
    /** The calls whose type the router has no case for (loadAD has one for each type). */
    private static final List<String> NO_BRANCH = Arrays.asList("VivoAdManager.openAD msg", "VivoAdManager.openAD yuans",
            "VivoAdManager.closeAD splash", "VivoAdManager.closeAD msg", "VivoAdManager.closeAD yuans");

    @Test
    public void callsOfTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first started Activity is the consent screen; reading it also removes it from the
        // queue, so it is not printed later under a call.
        System.out.println("== the game's first start opens " + shadowOf(app).getNextStartedActivity().getComponent().getClassName()
                + "; the player agrees: the consent is saved and its callback goes on with the start");
        AgreementStore.get(app).save();
        AgreementStore.get(app).application.open();
        idle();
        // Read after the looper runs, so work the consent's callback posted has had its chance to
        // finish.
        System.out.println("ad SDK started once: " + AdManagerInstance.getInstance().isInitSuccess());

        final VivoAdManager ads = VivoAdManager.getInstance();
        int id = 1;
        for (String type : AD_TYPES) {
            // Builds the request from key and value pairs; the position id names its type, so each
            // type's requests stay apart.
            final AdRequest ad = request("id", String.valueOf(id++), "type", type, "posId", "made-up-" + type,
                    "appId", "made-up-app", "position", "home");
            final AdShowParams show = new AdShowParams(game);
            // All four calls for a type share one request; call's snapshot of its event count
            // keeps the earlier calls' events out of each report.
            call("VivoAdManager.loadAD " + type, ad, () -> ads.loadAD(ad));
            call("VivoAdManager.openAD " + type, ad, () -> ads.openAD(ad, show));
            call("VivoAdManager.closeAD " + type, ad, () -> ads.closeAD(ad));
            call("VivoAdManager.clearTimeOutAd " + type, ad, () -> ads.clearTimeOutAd(ad));
        }
        // No request is passed, so only Activities, log lines and answers are reported for this
        // call.
        call("VivoAdManager.openSplash(code, appId, width, height)", null, () -> ads.openSplash("made-up-splash", "made-up-app", "1080", "1920"));
        // The back-press result is printed through answer, so this call never gets the no-answer
        // note.
        call("VivoAdManager.onBackPressed", null, () -> answer("handled: " + ads.onBackPressed()));

        call("game SDK start: AuthService.startAuth", null, () -> AppContextHolder.params.get(AuthService.class)
                .startAuth(new AuthRequest.AuthRequestBuilder().setAppKey("made-up-key").setAppSecret("made-up-app").build()));
        // Registered before login so a login answer can be printed under that call.
        VivoUnionSDK.registerAccountCallback(game, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                answer("login " + userName + " " + openId);
            }

            @Override
            public void onVivoAccountLogout(int code) {
                answer("logout " + code);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                answer("login cancelled");
            }
        });
        call("VivoUnionSDK.login", null, () -> VivoUnionSDK.login(game));
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setAppId("made-up-app").setCpOrderNo("made-up-order")
                .setProductName("made-up gems").setOrderAmount("1.00").build();
        // The answer prints the order number, so it can be matched with the order built above.
        call("VivoUnionSDK.pay", null, () -> VivoUnionSDK.pay(game, payInfo,
                (code, info) -> answer("pay " + code + " " + info.getCpOrderNumber())));
        call("VivoUnionSDK.recharge", null, () -> VivoUnionSDK.recharge(game, new VivoRechargeInfo(),
                (code, info) -> answer("recharge " + code)));
        call("VivoUnionSDK.signPay", null, () -> VivoUnionSDK.signPay(game, new SignPayInfo(),
                (code, json) -> answer("sign-pay " + code)));
        VivoExitCallback exit = new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                answer("exit confirmed");
            }

            @Override
            public void onExitCancel() {
                answer("exit cancelled");
            }
        };
        // Each round shows the dialog anew and clicks that button on the newest dialog; the label
        // is chosen from the same constant, cancel first and confirm second.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            call("VivoUnionSDK.exit (the player " + (button == DialogInterface.BUTTON_POSITIVE ? "confirms)" : "cancels)"), null, () -> {
                VivoUnionSDK.exit(game, exit);
                ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
            });
        }
        call("VivoUnionSDK.getRealNameInfo", null, () -> VivoUnionSDK.getRealNameInfo(game, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean verified, int age) {
                answer("real name: verified " + verified + ", age " + age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                answer("real name: failed");
            }
        }));
        // The handler prints only how many missed orders it was given.
        call("VivoUnionSDK.registerMissOrderEventHandler", null, () -> VivoUnionSDK.registerMissOrderEventHandler(game,
                orders -> answer("missed orders " + orders.size())));
        call("VivoUnionSDK.authenticate", null, () -> VivoUnionSDK.authenticate(game, "made-up-client", new AuthenticCallback() {
            @Override
            public void verifyOk() {
                answer("verified");
            }

            @Override
            public void verifyFailed(int code) {
                answer("verification failed " + code);
            }
        }));

        HashMap<String, String> values = new HashMap<>();
        values.put("level", "3");
        // The event name and its one parameter go straight to the analytics facade; no request is
        // passed.
        call("analytics event: AnalyticsFacade.logEventWithParams", null, () -> AnalyticsFacade.logEventWithParams("level_end", values));
    }

    /** Lets the main thread run what the call posted, its first load's 3 s wait included, and the SDK's answer. */
    private static void idle() {
        // Five rounds, each advancing the looper clock one second and sleeping 100 ms of real
        // time, so delayed posts up to five seconds run and work from other threads can post back.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // When interrupted it returns without the final looper run.
                return;
            }
        }
        // Runs whatever the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Set by any answer and cleared by call before each call, so after a call it tells whether
     * that call's callback fired.
     */
    private static boolean answered;

    private static void answer(String text) {
        answered = true;
        System.out.println("  answer: " + text);
    }

    private static void call(String name, AdRequest ad, Runnable call) {
        System.out.println("== " + name);
        answered = false;
        // Counts taken before the call, so only lines and events added during it are printed.
        int logs = ShadowLog.getLogs().size();
        int events = ad == null ? 0 : ad.getEvents().size();
        try {
            call.run();
            idle();
        } catch (RuntimeException e) {
            System.out.println("  stopped: " + e);
        }
        // Drains every intent started since the last drain; the extras are printed as the Bundle's
        // text.
        for (Intent opened; (opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("  opens: " + opened.getComponent().getClassName() + " " + opened.getExtras());
        }
        List<ShadowLog.LogItem> all = ShadowLog.getLogs();
        // Prints only the log lines added since the snapshot.
        for (ShadowLog.LogItem item : all.subList(logs, all.size())) {
            System.out.println("  log " + item.tag + ": " + item.msg);
        }
        if (ad != null) {
            List<String> told = ad.getEvents().subList(events, ad.getEvents().size());
            // Example: "VivoAdManager.openAD msg" with no new events prints the no-branch note,
            // while "VivoAdManager.clearTimeOutAd banner" with none prints no note at all.
            if (!told.isEmpty()) {
                System.out.println("  the request is told: " + told);
            } else if (NO_BRANCH.contains(name)) {
                System.out.println("  VivoAdManager has no branch for this type: no agent is called");
            } else if (!name.contains("clearTimeOutAd")) {
                System.out.println("  stops at a hidden string: VivoAdManager matches the type against a hidden name, so no agent is called");
            }
        } else if (name.startsWith("VivoUnionSDK") && !answered) {
            System.out.println("  no answer comes back to the game's callback (README: where jobs stop)");
        }
    }
}
