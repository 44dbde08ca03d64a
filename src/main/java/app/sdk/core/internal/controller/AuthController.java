/*
 * Bridges the app's auth calls to the game SDK. startAuth passes the request's app secret, with
 * the application from AdHost, to SdkManager. login registers an account callback with the account
 * hub, then opens the SDK's login. Each of the three SDK answers becomes a LoginResponse, and
 * answer reduces it to the caller's success or failure call.
 */
package app.sdk.core.internal.controller;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import app.ads.splash.AdHost;
import app.cache.timing.LogUtils;
import app.sdk.channel.account.auth.StringDecoder;
import app.sdk.core.internal.callback.LoginCallback;
import app.sdk.core.internal.manager.SdkManager;
import app.sdk.core.internal.model.AuthRequest;
import app.sdk.core.internal.model.LoginResponse;

/** Hands an auth request on to the SDK manager, which starts the game SDK with its secret; runs the game's login. */
public class AuthController {
    private static final AuthController instance = new AuthController();

    public static AuthController getInstance() {
        return instance;
    }

    public void startAuth(AuthRequest request) {
        SdkManager.getInstance().init(AdHost.obtain().getApplication(), request.getAppSecret());
    }

    /** The game's login: the account hub waits for the SDK's answer, which becomes the login's response. */
    public void login(Activity activity, final LoginCallback callback) {
        // The callback is registered before VivoUnionSDK.login starts, so it is already in place
        // for the SDK's answer.
        StringDecoder.getInstance().registerCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                // Only this answer sets success, carrying openId as the message and userName as
                // the detail. Logout carries only its code, and cancel an empty response.
                answer(new LoginResponse.LoginResponseBuilder().setSuccess(true).setCode(0).setMessage(openId)
                        .setDetail(userName).build(), callback);
            }

            @Override
            public void onVivoAccountLogout(int code) {
                answer(new LoginResponse.LoginResponseBuilder().setCode(code).build(), callback);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                answer(new LoginResponse.LoginResponseBuilder().build(), callback);
            }
        });
        VivoUnionSDK.login(activity);
    }

    /**
     * Only the response's success flag reaches the caller; its code, message and detail are just
     * logged.
     */
    private static void answer(LoginResponse response, LoginCallback callback) {
        LogUtils.logInfo("AuthController", "login " + response);
        if (response.isSuccess()) {
            callback.onLoginSuccess();
        } else {
            callback.onLoginFailure();
        }
    }
}
