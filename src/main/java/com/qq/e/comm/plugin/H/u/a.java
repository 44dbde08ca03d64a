package com.qq.e.comm.plugin.H.u;

/** Why an ad failed to show, reported by its text. */
public class a {
    private final String reason;

    public a(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
