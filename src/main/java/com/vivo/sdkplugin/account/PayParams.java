/*
 * Holds the pay and login parameters for a plugin, on top of the fields inherited from PluginInfo,
 * and converts them to and from a map. fromMap is the entry point. It reads the flag and the ext
 * info, passes the map to PluginInfo.fromMap for the shared fields, and then copies the login
 * account values with setLoginData. toMap writes the flag as "1" or "0", adds the ext info when
 * present, and appends the base-class values. getIdentifier, and getOpenId through it, prefer
 * pluginKey and fall back to packageName.
 */
package com.vivo.sdkplugin.account;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import app.guard.strings.codec.text.StringDecoder;
import app.guard.strings.codec.text.AltStringDecoder;

public class PayParams extends PluginInfo {

    /**
     * Public and false by default; fromMap changes it only when the map holds a non-empty value
     * under its key.
     */
    public boolean flag = false;

    /**
     * Set only through splitTokens, which stores the string unchanged; toMap leaves it out when it
     * is null or empty.
     */
    private String extInfo;

    /**
     * Returns null and logs an error for a null or empty map, so callers must check the result
     * before use.
     */
    public static PayParams fromMap(Map map) {
        PayParams params;
        boolean flagValue = false;
        if (map != null && map.size() > 0) {
            params = new PayParams();
            String flag = ((String) map.get(StringDecoder.decode(new byte[]{}, 175)));

            if (!TextUtils.isEmpty(flag)) {
                // Only the exact string "1" gives true, so "0", "true" or " 1" give false; a
                // missing or empty value keeps the default false.
                flagValue = String.valueOf(1).equals(flag);

                params.setFlag(flagValue);
            }


            String extInfo = (String) map.get(AltStringDecoder.decode(new byte[]{}, 184));
            if (!TextUtils.isEmpty(extInfo)) {
                params.splitTokens(extInfo);
            }
            // The base-class fields are filled after the flag and ext info, and setLoginData runs
            // last on the same map, so any login key absent from it leaves that field null.
            PluginInfo.fromMap(map, params);
            params.setLoginData(map);
        } else {
            Logger.e(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{},
                    105));
            params = null;
        }

        return params;
    }

    @Override
    public String toString() {
        // When logging is off this returns the inherited text, so packageName, pluginKey, label,
        // flag and category are not shown.
        return !Logger.enabled ? super.toString() :
                StringDecoder.decode(new byte[]{}, 62) + packageName + StringDecoder.decode(new byte[]{},
                        165) + pluginKey + StringDecoder.decode(new byte[]{}, 104) + label
                        + StringDecoder.decode(new byte[]{}, 160) + flag + StringDecoder.decode(new byte[]{}, 91) + category
                        + StringDecoder.decode(new byte[]{}, 2);
    }

    /**
     * With pluginKey "a" and packageName "b" this returns "a"; with an empty or null pluginKey it
     * returns "b".
     */
    public String getIdentifier() {
        return !TextUtils.isEmpty(this.pluginKey) ? this.pluginKey : this.packageName;
    }

    /**
     * Checks pluginKey alone, so this can be false while getIdentifier still returns packageName.
     */
    public boolean hasIdentifier() {
        return !TextUtils.isEmpty(this.pluginKey);
    }

    public Map toMap() {
        Map map = new HashMap<>();
        // Writes true as "1" and false as "0", and "1" is the only value fromMap reads as true.
        String flagValue = String.valueOf(this.flag ? 1 : 0);

        map.put(AltStringDecoder.decode(new byte[]{}, 217), flagValue);

        if (!TextUtils.isEmpty(this.extInfo)) {
            map.put(StringDecoder.decode(new byte[]{}, 41), this.extInfo);
        }

        // 追加基类中的公共参数
        toMap(map);
        return map;
    }

    public void splitTokens(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    // Account values of a login (taken from the login's data, read by the account callbacks) and order values
    private String userName;
    private String authToken;
    private String secondaryToken;
    private String uid;
    private String systemId;
    private String hostPackage;
    private String path;
    private String cpOrder;
    private String payOrderId;
    private String payExtra;
    private String callbackUrl;

    /** Takes the login's account values from its data, each under its name. */
    public void setLoginData(Map data) {
        // Each value is cast to String, so a missing key gives null and a non-String value throws
        // ClassCastException; the map itself must not be null.
        userName = (String) data.get(StringDecoder.decode(new byte[]{}, 12));
        authToken = (String) data.get(StringDecoder.decode(new byte[]{}, 23));
        secondaryToken = (String) data.get(AltStringDecoder.decode(new byte[]{}, 34));
        uid = (String) data.get(StringDecoder.decode(new byte[]{}, 45));
        systemId = (String) data.get(AltStringDecoder.decode(new byte[]{}, 56));
        hostPackage = (String) data.get(StringDecoder.decode(new byte[]{}, 67));
        path = (String) data.get(AltStringDecoder.decode(new byte[]{}, 78));
    }

    /** The login's open id: the account's identifier. */
    public String getOpenId() {
        return getIdentifier();
    }

    public String getUserName() {
        return userName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getSecondaryToken() {
        return secondaryToken;
    }

    public String getUid() {
        return uid;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getPath() {
        return path;
    }

    public String getHostPackage() {
        return hostPackage;
    }

    /**
     * True only when hostPackage is neither null nor empty.
     */
    public boolean isHostLaunched() {
        return !TextUtils.isEmpty(hostPackage);
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayExtra(String payExtra) {
        this.payExtra = payExtra;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
