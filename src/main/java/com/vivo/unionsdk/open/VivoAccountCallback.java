package com.vivo.unionsdk.open;

/** Receives the game account's login, logout and login cancel. */
public interface VivoAccountCallback {

    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int reason);

    void onVivoAccountLoginCancel();
}
