package com.vivo.mobilead.util;

/** Told the advertising id an identifier supplier read, or why it read none. */
public interface IdentifierCallback {
    void onSuccess(String oaid);

    void onFailure(Exception exception);
}
