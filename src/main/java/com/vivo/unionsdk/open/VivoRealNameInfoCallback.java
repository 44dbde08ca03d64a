package com.vivo.unionsdk.open;

/** Receives the player's real-name (identity) information. */
public interface VivoRealNameInfoCallback {

    void onGetRealNameInfoSucc(boolean verified, int age);

    void onGetRealNameInfoFailed();
}
