/*
 * An immutable holder for the three account ids of a payment: open id, uid and system id. They are
 * set once in the constructor and only read afterwards.
 */
package com.vivo.unionsdk.pay;

/** The paying account's ids: open id, uid and system id. */
public class ChannelInfo {
    private final String openId;
    private final String uid;
    private final String systemId;

    public ChannelInfo(String openId, String uid, String systemId) {
        this.openId = openId;
        this.uid = uid;
        this.systemId = systemId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUid() {
        return uid;
    }

    public String getSystemId() {
        return systemId;
    }
}
