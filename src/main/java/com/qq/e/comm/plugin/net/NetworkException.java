package com.qq.e.comm.plugin.net;

/** A failed network task: its error code (the HTTP status, or -1 when no answer came) and message. */
public class NetworkException extends Exception {
    private final int errorCode;

    public NetworkException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
