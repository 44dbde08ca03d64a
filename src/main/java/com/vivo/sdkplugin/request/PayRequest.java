package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the client for the pay info of the game that the verification found unpaid. */
public class PayRequest extends BaseCommand {

    public void setParams(Map params) {
        putAll(params);
    }
}
