package com.vivo.mobilead.util;

/** The result of an ad source's load: success, or the error's code and message. */
public class LoadResult {

    private boolean success;
    private int code;
    private String message;

    /** The ad source the result is from; no reader asks for it, so it is not kept. */
    public LoadResult setSource(Integer source) {
        return this;
    }

    public LoadResult setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public LoadResult setCode(int code) {
        this.code = code;
        return this;
    }

    public LoadResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
