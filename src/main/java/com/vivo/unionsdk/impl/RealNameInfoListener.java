package com.vivo.unionsdk.impl;

import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;

/** Hands the real-name answer to the game: its status read as a boolean, and its age (0 if no number). */
public class RealNameInfoListener implements DataLoadListener {
    public final SdkImpl outer;
    private final VivoRealNameInfoCallback callback;

    public RealNameInfoListener(SdkImpl outer, VivoRealNameInfoCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onDataLoadFailed(LoadError error) {
        callback.onGetRealNameInfoFailed();
    }

    @Override
    public void onDataLoadSucceeded(ParsedData data) {
        AccountInfoHolder holder = (AccountInfoHolder) data;
        int age = 0;
        try {
            age = Integer.parseInt(holder.getMessage());
        } catch (NumberFormatException e) {
            // no number: the age stays 0
        }
        callback.onGetRealNameInfoSucc(Boolean.parseBoolean(holder.getStatus()), age);
    }
}
