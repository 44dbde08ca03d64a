/*
 * Carries the result of a login call: a numeric code, a success flag, a message, a detail and a
 * redirect URL. Instances are made through LoginResponseBuilder, whose defaults (code -1, success
 * false) stand when a setter is not called. The constructor then copies every builder field into
 * the response. Setters on the built response can still replace individual values afterwards.
 */
package app.sdk.core.internal.model;

import app.guard.strings.codec.decoder.StringDecoder;
import app.guard.strings.codec.decoder.TextDecoder;

/**
 * Login接口返回对象
 */
public class LoginResponse {

    /**
     * A code of -1 with success false is the state of a response built without setCode or
     * setSuccess.
     */
    public int code = -1;
    public String message;
    public String detail;

    public String redirectUrl;

    public boolean success = false;

    public String getDetail() {
        return detail;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.detail = message;
    }

    public void setRedirectUrl(String url) {
        this.redirectUrl = url;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * Copies all five builder fields, including redirectUrl, which the builder can only receive
     * through its public field.
     */
    public LoginResponse(LoginResponseBuilder builder) {
        this.code = builder.code;
        this.message = builder.message;
        this.success = builder.success;
        this.detail = builder.detail;
        this.redirectUrl = builder.redirectUrl;
    }

    public static class LoginResponseBuilder {
        public int code = -1;
        public String message;
        public String detail;

        public String redirectUrl;

        public boolean success = false;


        public LoginResponseBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public LoginResponseBuilder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public LoginResponseBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoginResponseBuilder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        /**
         * Each build() makes a new response from the builder's current values, so one builder can
         * produce several responses.
         */
        public LoginResponse build() {
            return new LoginResponse(this);
        }
    }

    /**
     * Lists every field with decoded labels, quoting message, detail and redirectUrl but not code
     * or success.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 76) + code +
                TextDecoder.decode(new byte[]{}, 251) + message + '\'' +
                StringDecoder.decode(new byte[]{}, 230) + success +
                StringDecoder.decode(new byte[]{}, 101) + detail + '\'' +
                TextDecoder.decode(new byte[]{}, 250) + redirectUrl + '\'' +
                '}';
    }
}
