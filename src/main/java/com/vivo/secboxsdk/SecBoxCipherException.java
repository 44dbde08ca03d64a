package com.vivo.secboxsdk;

/** A failure of the secure box's coding, with its error code. */
public class SecBoxCipherException extends Exception {

    public SecBoxCipherException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
    }
}
