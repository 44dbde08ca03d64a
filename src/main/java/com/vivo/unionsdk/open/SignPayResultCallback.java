package com.vivo.unionsdk.open;

/** Receives the result of a sign-and-pay (withholding agreement) request. */
public interface SignPayResultCallback {

    void onSignPayResult(int code, String json);
}
