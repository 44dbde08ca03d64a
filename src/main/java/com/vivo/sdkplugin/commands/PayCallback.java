package com.vivo.sdkplugin.commands;

import com.vivo.unionsdk.open.VivoPayInfo;

/** Receives the pay info that the client returns for a pay command. */
public interface PayCallback {

    void onPayInfo(VivoPayInfo payInfo);
}
