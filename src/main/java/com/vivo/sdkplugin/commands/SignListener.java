package com.vivo.sdkplugin.commands;

/** Receives the result code of a verification command. */
public interface SignListener {

    void onResult(int code);
}
