/*
 * Holds the openId, auth token and user name from a vivo login, filled through setters, and
 * implements the listener package's StringDecoder type.
 */
package app.sdk.channel.account.auth;

import app.sdk.common.base.callback.account.listener.StringDecoder;

public class StringDecoder2 implements StringDecoder {
    public String openId;
    public String authToken;
    public String userName;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Joins decoded label strings with each value, closing each value with a single quote and
        // the whole text with a closing brace.
        return app.strings.encoded.codec.decoder.StringDecoder.activityContainers(new byte[]{}, 137) + this.openId + '\'' + app.strings.encoded.codec.decoder.StringDecoder2.activityContainers(new byte[]{}, 129) + this.userName + '\'' + app.strings.encoded.codec.decoder.StringDecoder.activityContainers(new byte[]{}, 61) + this.authToken + '\'' + '}';
    }
}
