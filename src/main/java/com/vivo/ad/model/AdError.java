package com.vivo.ad.model;

/** A failed ad step: its code and message, with the ad's token and request id when known. */
public class AdError {
    private final int code;
    private final String message;
    private final String token;
    private final String requestId;

    public AdError(int code, String message, String token, String requestId) {
        this.code = code;
        this.message = message;
        this.token = token;
        this.requestId = requestId;
    }

    public int getCode() {
        return code;
    }
}
