package com.vivo.unionsdk.impl;

import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;

/** Hands the real-name answer to the game: verified when the status is "1" or "true". */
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
        String status = ((AccountInfoHolder) data).getStatus();
        callback.onGetRealNameInfoSucc("1".equals(status) || "true".equalsIgnoreCase(status), -1);
    }
}
