/*
 * Holds the outcome of one HTTP call in public mutable fields with matching getters and setters.
 * The defaults describe a failed call, so an instance that is never filled in, like the one
 * ApiClient.get returns after an exception, reads as an error with empty text. body() and
 * getBody() return the same field, as do code() and getCode().
 */
package app.cache.http;

import app.lib.lib.core.core.StringDecoder;
import app.lib.lib.core.core.StringDecoder2;

/**
 * Holds the result of an HTTP request, including a status code
 * and the body.
 */
public class HttpResponse {
    /**
     * Stays null until setBytes is called, so getBytes can return null.
     */
    public byte[] bytes;
    /**
     * Defaults to 500, so a response never given a code reads as a server error rather than
     * success.
     */
    public int code = 500;
    public String message = "";
    public long adItems = 0L;
    public String body = "";

    public String getBody() {
        return body;
    }

    public String body() {
        return body;
    }

    public int code() {
        return code;
    }

    @Override
    public String toString() {
        // Joins message, code, adItems and body between labels built by decoder calls, quoting
        // message and body.
        return StringDecoder2.decode(new byte[]{}, 155) +
               message +
               '\'' +
               StringDecoder.decode(new byte[]{}, 220) +
               code +
               StringDecoder2.decode(new byte[]{}, 123) +
               adItems +
               StringDecoder.decode(new byte[]{}, 18) +
               body +
               '\'' +
               '}';
    }

    /**
     * Sets the body
     */
    public void setBody(String body) {
        this.body = body;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
