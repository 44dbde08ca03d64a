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
        return cpOrderNo;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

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
            orderAmount = new java.math.BigDecimal(orderAmount).movePointRight(2).toPlainString();
        }
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>(extraMap);
        map.put("appId", appId);
        map.put("cpOrderNo", cpOrderNo);
        map.put("transNo", transNo);
        map.put("orderAmount", orderAmount);
        map.put("productDesc", productDesc);
        map.put("extUid", extUid);
        map.put("uid", uid);
        map.put("token", token);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("withHoldPay", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }
}
