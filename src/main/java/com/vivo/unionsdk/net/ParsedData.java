/*
 * Holds one parsed answer as plain fields; code starts at 0, and message and data start at null
 * until a parser sets them. Subclasses add their own fields.
 */
package com.vivo.unionsdk.net;

/** A parsed server answer: code, message and data. */
public class ParsedData {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
