package com.vivo.mobilead.util;

/** Whether a deeplink opened, and why not. */
public class DeeplinkResult {
    public boolean success;
    public int code;
    public String message;

    public DeeplinkResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }
}
