package app.sdk.core.internal.controller;

import app.ads.splash.AdHost;
import app.sdk.core.internal.manager.SdkManager;
import app.sdk.core.internal.model.AuthRequest;

/** Hands an auth request on to the SDK manager, which starts the game SDK with its secret. */
public class AuthController {
    private static final AuthController instance = new AuthController();

    public static AuthController getInstance() {
        return instance;
    }

    public void startAuth(AuthRequest request) {
        SdkManager.getInstance().init(AdHost.obtain().getApplication(), request.getAppSecret());
    }
}
