/*
 * Listener for the report sent by OrderHandler.sendCompletedOrderReport. Both failure and success
 * only write a debug log. Nothing is retried and the owner is not notified.
 */
package com.vivo.sdkplugin.order;

import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.utils.Logger;

import app.protect.strings.codec.impl.StringDecoder;
import app.protect.strings.codec.impl.StringDecoder2;

public class SubmitCallback implements DataLoadListener {
    public final OrderHandler owner;

    public SubmitCallback(OrderHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDataLoadFailed(LoadError error) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 71));
    }

    @Override
    public void onDataLoadSucceeded(ParsedData data) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 125), StringDecoder2.decode(new byte[]{}, 111));
    }
}
