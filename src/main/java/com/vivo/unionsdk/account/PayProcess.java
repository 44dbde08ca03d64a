package com.vivo.unionsdk.account;

import com.vivo.unionsdk.net.ParsedData;

/** The server's answer to a channel check: result code, channel, and whether it changed. */
public class PayProcess extends ParsedData {
    private int resultCode;
    private boolean flag;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
