package com.vivo.mobilead.net;

/** A failed ad request or answer, with the SDK's error code. */
public class AdException extends Exception {
    private final int code;

    public AdException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
