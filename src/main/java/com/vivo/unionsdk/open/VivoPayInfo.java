/*
 * Holds one payment request, built field by field through the nested Builder and turned into a
 * string map with toMapParams for sending. The builder writes straight into one instance, extra
 * keys go to a map that toMapParams starts from, and unitConvert rewrites the amount in place, so
 * the map reflects whatever state the object has at that moment. Only extUid, uid, token,
 * withHoldPay and pushBySdk have setters on the info itself, and uid and token can be set only
 * that way.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** A payment request of the game: order, amount, product and the payer's ids. */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String transNo;
    private String orderAmount;
    private String productDesc;
    private String extUid;
    private String uid;
    private String token;
    private String accessOpenid;
    private String cpAgreementNo;
    private String secondNum;
    private boolean withHoldPay;
    private boolean pushBySdk;
    private String productName;
    private String vivoSignature;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    /**
     * Holds the extra parameters added through the builder; getExtraMap hands out this live map,
     * so changes to it show up in later toMapParams calls.
     */
    private final Map<String, String> extraMap = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    /** The key under which the pay callback waits: the game's order number. */
    public String getCallbackKey() {
        // Uses cpOrderNo as is, so two infos with the same game order number share a callback key.
        return cpOrderNo;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    /**
     * True only for a non-null, non-empty second number; the number itself is not put in the map.
     */
    public boolean hasSecondNum() {
        return !TextUtils.isEmpty(secondNum);
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    /** Turns the amount from yuan into fen, as old clients expect. */
    public void unitConvert() {
        if (!TextUtils.isEmpty(orderAmount)) {
            // The amount is moved two places right as a decimal, so "12.5" becomes "1250" and
            // "0.01" becomes "1"; text that is not a number throws NumberFormatException, and each
            // call multiplies by 100 again.
            orderAmount = new java.math.BigDecimal(orderAmount).movePointRight(2).toPlainString();
        }
    }

    public Map<String, String> toMapParams() {
        // Starts from a copy of the extra map, so a fixed key below replaces an extra parameter of
        // the same name.
        Map<String, String> map = new HashMap<>(extraMap);
        map.put("appId", appId);
        map.put("cpOrderNo", cpOrderNo);
        map.put("transNo", transNo);
        // The amount is sent as the object holds it, converted or not, depending on whether
        // unitConvert ran first.
        map.put("orderAmount", orderAmount);
        map.put("productDesc", productDesc);
        map.put("extUid", extUid);
        map.put("uid", uid);
        map.put("token", token);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("productName", productName);
        map.put("vivoSignature", vivoSignature);
        map.put("notifyUrl", notifyUrl);
        map.put("expireTime", expireTime);
        map.put("extInfo", extInfo);
        // The two flags are always present as "true" or "false"; unset string fields go in as null
        // values, and accessOpenid and secondNum are left out.
        map.put("withHoldPay", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    /** Builds the game's pay info. */
    public static class Builder {
        /**
         * Each builder owns one info, and build hands back that same instance rather than a copy.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setTransNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder setAccessOpenid(String accessOpenid) {
            info.accessOpenid = accessOpenid;
            return this;
        }

        public Builder setCpAgreementNo(String cpAgreementNo) {
            info.cpAgreementNo = cpAgreementNo;
            return this;
        }

        public Builder setSecondNum(String secondNum) {
            info.secondNum = secondNum;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // Adding the same key twice keeps the last value.
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
