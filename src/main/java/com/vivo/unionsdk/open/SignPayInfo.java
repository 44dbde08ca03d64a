/*
 * Holds a withholding-agreement request; check passes when the agreement number is non-empty, and
 * toMapParams copies both fields into a new map, including uid even when it is null.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** A sign-and-pay (withholding agreement) request. */
public class SignPayInfo {
    private String cpAgreementNo;
    private String uid;

    public boolean check() {
        // An empty string fails the same as null; the uid is not checked.
        return !TextUtils.isEmpty(cpAgreementNo);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public void setCpAgreementNo(String cpAgreementNo) {
        this.cpAgreementNo = cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("uid", uid);
        return map;
    }
}
