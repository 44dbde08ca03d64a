package com.qq.e.comm.plugin.o;

/** An ad request's failure: its code and message. */
public class b extends Exception {
    private final int code;

    public b(int code, String message) {
        super(message);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
