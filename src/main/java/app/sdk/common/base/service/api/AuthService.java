package app.sdk.common.base.service.api;

import app.sdk.core.internal.model.AuthRequest;

/** The start's auth service: starts the game SDK with the app's auth request. */
public interface AuthService {

    void startAuth(AuthRequest request);
}
