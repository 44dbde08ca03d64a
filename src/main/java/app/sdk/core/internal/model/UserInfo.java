/*
 * Mutable holder for a user's access token, ids, contact details and profile data, each a String
 * read and written through plain getters and setters. The no-arg constructor leaves every field
 * null, and the one-argument form sets only the access token. toString joins all seven fields with
 * decoded labels and quotes each value.
 */
package app.sdk.core.internal.model;

import app.guard.strings.codec.decoder.StringDecoder;
import app.guard.strings.codec.decoder.TextDecoder;

/**
 * 用户Token 和授权信息对象
 */
public class UserInfo {

    /**
     * No field is checked for null or empty here, and any value passed to a setter is stored as
     * is.
     */
    public String accessToken;
    public String openId;
    public String userId;
    public String phone;
    public String email;

    public String avatarUrl;
    public String nickName;

    public UserInfo() {

    }

    /**
     * Creates a user with only a token, and openId, userId and the rest stay null until their
     * setters run.
     */
    public UserInfo(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The output order differs from the declaration order, with avatarUrl and nickName coming
     * before email and phone.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 175) + accessToken + '\'' +
                StringDecoder.decode(new byte[]{}, 95) + openId + '\'' +
                TextDecoder.decode(new byte[]{}, 115) + userId + '\'' +
                TextDecoder.decode(new byte[]{}, 22) + avatarUrl + '\'' +
                TextDecoder.decode(new byte[]{}, 98) + nickName + '\'' +
                TextDecoder.decode(new byte[]{}, 126) + email + '\'' +
                TextDecoder.decode(new byte[]{}, 252) + phone + '\'' +
                '}';
    }
}
