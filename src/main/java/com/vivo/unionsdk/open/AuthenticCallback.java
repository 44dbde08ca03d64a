package com.vivo.unionsdk.open;

/** Result of a game's authentication (verification) request. */
public interface AuthenticCallback {

    void verifyOk();

    void verifyFailed(int code);
}
