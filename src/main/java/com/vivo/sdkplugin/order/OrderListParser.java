/*
 * Reads the response to OrderHandler.sendQueryRequest. It takes one JSON array from the response
 * object and passes the array's text to the owner's handleMissedOrders. It always returns null, so
 * the listener receives no parsed data.
 */
package com.vivo.sdkplugin.order;

import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.protect.strings.codec.impl.StringDecoder;
import app.protect.strings.codec.impl.StringDecoder2;

public class OrderListParser extends DataParser {
    public final OrderHandler owner;

    public OrderListParser(OrderHandler owner) {
        this.owner = owner;
    }

    @Override
    public ParsedData parseData(JSONObject jsonObject) throws JSONException {
        // A JSONException thrown here is not caught, so it reaches whoever called parseData.
        JSONArray missOrders = jsonObject.getJSONArray(StringDecoder2.decode(new byte[]{}, 67));
        if (missOrders == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 80));
            return null;
        }
        owner.handleMissedOrders(missOrders.toString());
        return null;
    }
}
