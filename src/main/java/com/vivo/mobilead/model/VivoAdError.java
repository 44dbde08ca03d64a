package com.vivo.mobilead.model;

/** An ad SDK error: its message and code. */
public class VivoAdError {
    public final String msg;
    public final int code;

    public VivoAdError(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }
}
