package com.vivo.unionsdk.open;

/** Receives the channel id read from the APK or the network. */
public interface ChannelInfoCallback {

    void onReadResult(String channel);
}
