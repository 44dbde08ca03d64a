package com.vivo.unionsdk.open;

/** Receives the state of the game secretary (message assistant). */
public interface SecretaryHandler {

    void onSecretaryEnable(boolean enable, int reason);

    void onMessageCountChanged(int count);
}
