/*
 * Listener for the query sent by OrderHandler.sendQueryRequest. Each outcome only writes a debug
 * log. Missed orders arrive through OrderListParser, not through this listener.
 */
package com.vivo.sdkplugin.order;

import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.utils.Logger;

import app.protect.strings.codec.impl.StringDecoder;
import app.protect.strings.codec.impl.StringDecoder2;

public class QueryCallback implements DataLoadListener {
    public final OrderHandler owner;

    public QueryCallback(OrderHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDataLoadFailed(LoadError error) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 184));
    }

    @Override
    public void onDataLoadSucceeded(ParsedData data) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 105));
    }
}
