/*
 * Robolectric tests of the game SDK's start and account flows. AuthService comes from the
 * registry's params map, and startAuth with a secret starts SdkManager. The union manager's app id
 * is then set, and after the main looper runs, so is the bootstrap's channel. Consent saved
 * through AgreementStore turns reporting on; without it the manager starts but ReportController
 * stays off. The account tests register callbacks, push login states through AccountManager and
 * check what reaches the game. An empty app id makes SdkManager.init leave the manager
 * uninitialised and makes SdkBootstrap.startSdk throw.
 */
package app.sdk.core.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.vivo.sdkplugin.account.PayParams;
import com.vivo.unionsdk.impl.SdkImpl;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.task.AccountManager;
import com.vivo.unionsdk.task.ReportController;
import com.vivo.unionsdk.task.SdkBootstrap;
import com.vivo.unionsdk.task.VivoUnionManager;
import com.yh.mtrzz.vivo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.registry.AppContextHolder;
import app.sdk.channel.account.auth.StringDecoder;
import app.sdk.common.base.service.api.AuthService;
import app.sdk.core.internal.callback.LoginCallback;
import app.sdk.core.internal.impl.AuthServiceImpl;
import app.sdk.core.internal.manager.SdkManager;
import app.sdk.core.internal.model.AuthRequest;
import core.agreement.AgreementStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameSdkStartTest {
    // The SDK's parts are process-wide singletons: every start here uses the same app id, and each
    // test that starts through the registry begins with a new SdkManager, as a new process would.
    private static final String APP_ID = "app-1";

    @Test
    public void startAuthFromTheRegistryStartsTheSdkAndFallsBackToTheNewChannelWithoutTheClient() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        AgreementStore.get(app).save();
        // Consent is given before startAuth here, so reporting is already on once the SDK has
        // started.
        AgreementStore.get(app).application.open();

        SdkManager.SdkManagerHolder.instance = new SdkManager();
        AuthService auth = AppContextHolder.params.get(AuthService.class);
        assertTrue(auth instanceof AuthServiceImpl);
        // The app secret is what becomes the app id: APP_ID goes in as the secret and comes back
        // from getAppId.
        auth.startAuth(new AuthRequest.AuthRequestBuilder().setAppKey("key").setAppSecret(APP_ID).build());

        assertTrue(SdkManager.getInstance().isInitialized());
        assertTrue(ReportController.getInstance().isEnabled());
        assertEquals(APP_ID, VivoUnionManager.getInstance().getAppId());
        // The channel is read only after idling the looper, because its setup is posted there.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SdkBootstrap.getInstance().getChannel() instanceof SdkImpl);
        assertEquals(APP_ID, SdkBootstrap.getInstance().getChannel().getAppIdValue());
    }

    @Test
    public void accountHubHandsTheChannelsLogoutToTheGame() {
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        SdkManager.SdkManagerHolder.instance = new SdkManager();
        AppContextHolder.params.get(AuthService.class)
                .startAuth(new AuthRequest.AuthRequestBuilder().setAppSecret(APP_ID).build());
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array, because the anonymous callback cannot assign a local variable but
        // can write into the array's contents.
        final int[] reason = {-1};
        StringDecoder.getInstance().registerCallback(game, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
            }

            @Override
            public void onVivoAccountLogout(int code) {
                reason[0] = code;
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        // State 2 carries the logout code as its third argument. The callback receiving 7 shows
        // the hub passed that code through unchanged.
        AccountManager.getInstance().notifyLoginState(2, null, 7);
        assertEquals(7, reason[0]);
    }

    @Test
    public void appLoginHandsTheAccountAnswerToTheGamesLoginCallback() {
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        SdkManager.SdkManagerHolder.instance = new SdkManager();
        AuthService auth = AppContextHolder.params.get(AuthService.class);
        auth.startAuth(new AuthRequest.AuthRequestBuilder().setAppSecret(APP_ID).build());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> answers = new ArrayList<>();
        auth.login(game, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                answers.add("success");
            }

            @Override
            public void onLoginFailure() {
                answers.add("failure");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // the account page's answers: closed without a login, then a login
        AccountManager.getInstance().notifyLoginState(1, null, -1);
        PayParams login = new PayParams();
        login.setPackageName("open-1");
        AccountManager.getInstance().notifyLoginState(0, login, -1);
        assertEquals(List.of("failure", "success"), answers);
    }

    @Test
    public void sdkManagerStartsOnceWithASecretAndTakesTheConsentGivenAfter() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        SdkManager manager = new SdkManager();
        SdkManager.SdkManagerHolder.instance = manager;
        // An empty secret leaves the manager uninitialised without throwing. The second call, with
        // APP_ID, is the one that starts it.
        manager.init(app, "");
        assertFalse(manager.isInitialized());

        manager.init(app, APP_ID);
        assertTrue(manager.isInitialized());
        // No consent has been given in this test yet, so privacy is not passed and reporting stays
        // off.
        assertFalse(manager.isPassPrivacy());
        assertFalse(ReportController.getInstance().isEnabled());

        // the consent over the game: saved, then its callback goes on with the start
        AgreementStore.get(app).save();
        AgreementStore.get(app).application.open();
        assertTrue(manager.isPassPrivacy());
        assertTrue(ReportController.getInstance().isEnabled());
        // Runs the work that the consent callback posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test(expected = IllegalArgumentException.class)
    public void sdkStartRefusesAnEmptyAppId() {
        SdkBootstrap.getInstance().startSdk(RuntimeEnvironment.getApplication(), "", false, new VivoConfigInfo());
    }
}
