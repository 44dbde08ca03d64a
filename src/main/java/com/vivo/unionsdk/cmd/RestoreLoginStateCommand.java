package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.account.PayParams;

/** Gives the client the game's stored login, and its host's. */
public class RestoreLoginStateCommand extends BaseCommand {

    public void setCommandPrams(PayParams account) {
        putAll(account.toMap());
    }

    public void addParentParam(PayParams host) {
        putParam("parent", new org.json.JSONObject(host.toMap()).toString());
    }
}
