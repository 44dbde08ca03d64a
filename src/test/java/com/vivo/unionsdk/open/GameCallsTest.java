package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IClient;
import com.vivo.sdkplugin.account.PayParams;
import com.vivo.sdkplugin.pay.PayConfirmDialog;
import com.vivo.sdkplugin.pay.TipDialog;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cookie.WebDialog;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.task.AccountManager;
import com.vivo.unionsdk.task.VivoUnionManager;
import com.vivo.unionsdk.ui.UnionActivity;
import com.yh.mtrzz.vivo.MainActivity;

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
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AgreementStore.get(app).save();
        AgreementStore.get(app).application.open();
        SdkManager.SdkManagerHolder.instance = new SdkManager();
        AppContextHolder.params.get(AuthService.class).startAuth(new AuthRequest.AuthRequestBuilder().setAppSecret("app-1").build());
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start's own screens (the consent)
        }
        VivoUnionSDK.registerAccountCallback(game, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                answers.add("login " + openId);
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
        assertNull(shadowOf(app).getNextStartedActivity());

        // the page that the login opens for an address: closed without a login
        AccountManager.getInstance().openUrlInClient(game, "http://127.0.0.1:8/login", 0);
        ActivityController<UnionActivity> page = openedPage();
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
        page.destroy();
        assertEquals(Collections.singletonList("cancel"), answers);
    }

    @Test
    public void pageBridgeRefusesALoginFromAnUntrustedPageAndClosesThePage() throws Exception {
        AccountManager.getInstance().openUrlInClient(game, "http://127.0.0.1:8/login", 0);
        ActivityController<UnionActivity> page = openedPage();
        WebDialog dialog = (WebDialog) pageOf(page.get());
        WebDialog.JsBridge bridge = dialog.new JsBridge();
        bridge.onVivoAccountLogin("http://127.0.0.1:8/login");
        bridge.close();
        assertTrue(page.get().isFinishing());
        page.destroy();
        assertEquals(Collections.singletonList("cancel"), answers);
    }

    @Test
    public void aLoginKeepsItsOpenIdForThePage() {
        PayParams login = new PayParams();
        login.setPackageName("open-1");
        PayManager.getInstance().setChannelInfo(login);
        assertEquals("open-1", VivoUnionManager.getInstance().getOpenId());
    }

    @Test
    public void payAndRechargeEndUnpaid() {
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setAppId("app-1").setCpOrderNo("order-1")
                .setProductName("gems").setOrderAmount("1.00").build();
        VivoUnionSDK.pay(game, payInfo, (code, info) -> answers.add("pay " + code + " " + info.getCpOrderNumber()));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // the pay page that pay opens for an order address, closed without a result
        AccountManager.getInstance().openUrlInClient(game, "http://127.0.0.1:8/pay", 1);
        ActivityController<UnionActivity> page = openedPage();
        page.get().onBackPressed();
        page.destroy();

        VivoUnionSDK.recharge(game, new VivoRechargeInfo(), (code, info) -> answers.add("recharge " + code));
        assertEquals(List.of("pay -1 order-1", "recharge -11"), answers);
    }

    @Test
    public void legacyPayWithoutAClientOpensTheClientsPageInsteadOfPaying() {
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setCpOrderNo("order-2").setOrderAmount("1.00").build();
        VivoUnionManager.getInstance().pay(game, payInfo, (code, info) -> answers.add("pay " + code));
        idle();
        assertEquals(WebDialog.class.getName(), shadowOf(app).getNextStartedActivity().getStringExtra(UnionActivity.EXTRA_PAGE));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void exitDialogTellsTheGameEachButton() {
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
        assertEquals(List.of("stay", "exit"), answers);
    }

    @Test
    public void realNameInfoFailsWithoutItsServerAddress() throws Exception {
        VivoUnionSDK.getRealNameInfo(game, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                answers.add("failed");
            }

            @Override
            public void onGetRealNameInfoSucc(boolean verified, int status) {
                answers.add("verified " + verified);
            }
        });
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(Collections.singletonList("failed"), answers);
    }

    @Test
    public void authenticateRunsTheChainToTheClientsAnswer() {
        AuthenticCallback callback = recordingAuthCallback();
        // no client can verify: the chain ends at the jump to the client's page
        VivoUnionSDK.authenticate(game, "sign-1", callback);
        idleFor(2);
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertEquals(WebDialog.class.getName(), jump.getStringExtra(UnionActivity.EXTRA_PAGE));
        assertTrue(answers.isEmpty());

        // a client that verifies: its answer (command 50202, code 0 and then 7) ends the chain
        String[] code = {"0"};
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new TestClient(code));
        VivoUnionSDK.authenticate(game, "sign-1", callback);
        idleFor(2);
        code[0] = "7";
        VivoUnionSDK.authenticate(game, "sign-1", callback);
        idleFor(2);
        assertEquals(List.of("ok", "failed 7"), answers);
    }

    @Test
    public void payConfirmTaskAndDialogAnswerTheVerification() {
        AuthenticCallback callback = recordingAuthCallback();
        // the client shows the pay confirm task: its dialog type is read under a hidden name, so none is made (107)
        authenticateWithoutClient(callback);
        ActivityController<UnionActivity> task = Robolectric.buildActivity(UnionActivity.class,
                new Intent(app, UnionActivity.class).putExtra(UnionActivity.EXTRA_PAGE, PayConfirmDialog.class.getName())).setup();
        assertTrue(task.get().isFinishing());

        // its confirm dialog: confirm opens the purchase page, close fails the verification (101)
        authenticateWithoutClient(callback);
        PayConfirmDialog.ConfirmDialog confirm = new PayConfirmDialog.ConfirmDialog(game);
        confirm.show();
        confirm.findButton("").performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        confirm.findView("").performClick();
        assertFalse(confirm.isShowing());
        assertEquals(List.of("failed 107", "failed 101"), answers);
    }

    @Test
    public void payRetryDialogPaysWithTheClientsPayInfoAndEndsUnpaid() {
        AuthenticCallback callback = recordingAuthCallback();
        authenticateWithoutClient(callback);
        PayConfirmDialog.RetryDialog retry = new PayConfirmDialog.RetryDialog(game);
        retry.show();
        retry.findButton("").performClick();
        // the client answers the pay request with the game's pay info (command 50203); the pay's page closes unpaid
        CommandServer.getInstance(app).dispatch(50203, "{\"\":\"\"}");
        idle();
        AccountManager.getInstance().openUrlInClient(game, "http://127.0.0.1:8/pay", 1);
        openedPage().destroy();
        assertEquals(List.of("failed -1"), answers);
    }

    @Test
    public void tipTaskShowsItsMessageAndClosesOnItsButton() {
        ActivityController<UnionActivity> task = Robolectric.buildActivity(UnionActivity.class,
                new Intent(app, UnionActivity.class).putExtra(UnionActivity.EXTRA_PAGE, TipDialog.class.getName())).setup();
        TipDialog.MessageDialog tip = (TipDialog.MessageDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findButton("").performClick();
        assertFalse(tip.isShowing());
        assertTrue(task.get().isFinishing());
    }

    /** An authentication that ends at the jump to the client's page, the verification left waiting. */
    private void authenticateWithoutClient(AuthenticCallback callback) {
        VivoUnionSDK.authenticate(game, "sign-1", callback);
        idleFor(2);
        shadowOf(app).getNextStartedActivity();
    }

    private AuthenticCallback recordingAuthCallback() {
        return new AuthenticCallback() {
            @Override
            public void verifyOk() {
                answers.add("ok");
            }

            @Override
            public void verifyFailed(int code) {
                answers.add("failed " + code);
            }
        };
    }

    /** A vendor client that can verify: it answers each command at once with the given code. */
    private class TestClient extends ExecuteServiceAIDL.Stub {
        private final String[] code;

        TestClient(String[] code) {
            this.code = code;
        }

        @Override
        public boolean checkApkAbility(String apkPath, String arg1, String arg2) {
            return true;
        }

        @Override
        public void doCommand(String key, String json, String packageName, int sdkVersion) {
            CommandServer.getInstance(app).dispatch(50202, "{\"\":\"" + code[0] + "\"}");
        }

        @Override
        public void registerClient(IClient client, String packageName, String sdkVersion, int level, int apiVersion) {
        }
    }

    private ActivityController<UnionActivity> openedPage() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UnionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UnionActivity.class, intent).setup();
    }

    static Object pageOf(UnionActivity host) throws Exception {
        java.lang.reflect.Field page = UnionActivity.class.getDeclaredField("page");
        page.setAccessible(true);
        return page.get(host);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
