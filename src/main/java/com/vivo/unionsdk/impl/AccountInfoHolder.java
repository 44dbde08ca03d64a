package com.vivo.unionsdk.impl;

import com.vivo.unionsdk.net.ParsedData;

/** The real-name answer: its status, and the age in its message. */
public class AccountInfoHolder extends ParsedData {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
