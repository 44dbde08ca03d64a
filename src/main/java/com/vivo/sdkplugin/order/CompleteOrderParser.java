package com.vivo.sdkplugin.order;

import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedData;

import org.json.JSONObject;

/** Reads the server's answer to a completed-order report: its result code. */
public class CompleteOrderParser extends DataParser {
    public final OrderHandler owner;

    public CompleteOrderParser(OrderHandler owner) {
        this.owner = owner;
    }

    @Override
    public ParsedData parseData(JSONObject jsonObject) {
        ParsedData data = new ParsedData();
        data.setCode(jsonObject.optInt("code", -1));
        return data;
    }
}
