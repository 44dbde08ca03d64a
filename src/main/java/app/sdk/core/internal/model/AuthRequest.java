/*
 * Holds the app key and secret for an auth request. They are filled through AuthRequestBuilder's
 * chained setters and copied into the request by build(), and any value left unset stays null.
 */
package app.sdk.core.internal.model;

import app.guard.strings.codec.decoder.StringDecoder;
import app.guard.strings.codec.decoder.TextDecoder;

/**
 * Auth请求对象
 */
public class AuthRequest {
    public String appSecret;
    public String appKey;

    /**
     * Copies the builder's fields at build time, so later changes to the builder do not affect
     * this request.
     */
    public AuthRequest(AuthRequestBuilder builder) {
        this.appSecret = builder.appSecret;
        this.appKey = builder.appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public static class AuthRequestBuilder {
        public String appSecret;
        public String appKey;

        public AuthRequestBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public AuthRequestBuilder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public AuthRequest build() {
            return new AuthRequest(this);
        }
    }

    /**
     * Joins decoded labels with each field, quotes both values and ends with a closing brace.
     */
    @Override
    public String toString() {
        return TextDecoder.decode(new byte[]{}, 83) + appSecret + '\'' +
                StringDecoder.decode(new byte[]{}, 61) + appKey + '\'' +
                '}';
    }
}
