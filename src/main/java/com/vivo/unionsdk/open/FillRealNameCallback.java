package com.vivo.unionsdk.open;

/** Receives the status of a real-name (identity) fill-in. */
public interface FillRealNameCallback {

    void onRealNameStatus(int status);
}
