package com.vivo.unionsdk.open;

/** Receives the answer to a union command sent to the client. */
public interface VivoCallback {

    void onCallbackResult(String callbackUrl, String method, String json);
}
