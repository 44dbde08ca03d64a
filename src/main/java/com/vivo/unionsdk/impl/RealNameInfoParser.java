/*
 * Turns the JSON reply of the real-name request sent by SdkImpl.getRealNameInfo into an
 * AccountInfoHolder that carries a status and a message, each read from its own key.
 */
package com.vivo.unionsdk.impl;

import org.json.JSONObject;

import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.utils.JsonUtils;

import stringguard.runtime.support.codec.decode.StringDecoder;
import stringguard.runtime.support.codec.decode.StringDecoder2;

public class RealNameInfoParser extends DataParser {
    public final SdkImpl outer;

    public RealNameInfoParser(SdkImpl outer) {
        this.outer = outer;
    }

    @Override
    public boolean ignorResultCodeCheck() {
        // Returns true for every reply, so this parser opts into ignoring the result-code check,
        // and the status and message are taken from the body whatever code it carries.
        return true;
    }

    @Override
    public ParsedData parseData(JSONObject jsonData) {
        AccountInfoHolder holder = new AccountInfoHolder();
        holder.setStatus(JsonUtils.getString(jsonData, StringDecoder.timer(new byte[]{}, 175)));
        holder.setMessage(JsonUtils.getString(jsonData, StringDecoder2.instanceRegistry(new byte[]{}, 219)));
        return holder;
    }
}
