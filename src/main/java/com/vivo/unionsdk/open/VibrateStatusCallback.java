package com.vivo.unionsdk.open;

/** Receives the game-vibration status. */
public interface VibrateStatusCallback {

    void onReceivedVibrateStatus(int status);
}
