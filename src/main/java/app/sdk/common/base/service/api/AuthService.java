package app.sdk.common.base.service.api;

import android.app.Activity;

import app.sdk.core.internal.callback.LoginCallback;
import app.sdk.core.internal.model.AuthRequest;

/** The start's auth service: starts the game SDK with the app's auth request, and runs the game's login. */
public interface AuthService {

    void startAuth(AuthRequest request);

    void login(Activity activity, LoginCallback callback);
}
