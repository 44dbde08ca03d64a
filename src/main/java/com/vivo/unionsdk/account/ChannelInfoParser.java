/*
 * Turns a JSON response into a PayProcess result holding a result code, a data string and a
 * boolean flag, each read under its own key through JsonUtils.
 */
package com.vivo.unionsdk.account;

import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.utils.JsonUtils;

import org.json.JSONObject;

import app.protect.strings.crypto.decoder.StringDecoder2;
import app.protect.strings.crypto.decoder.StringDecoder;

public final class ChannelInfoParser extends DataParser {
    @Override
    public ParsedData parseData(JSONObject jsonObject) {
        PayProcess result = new PayProcess();

        result.setResultCode(JsonUtils.getInt(jsonObject, StringDecoder2.decode(new byte[]{}, 60)));
        result.setData(JsonUtils.getString(jsonObject, StringDecoder2.decode(new byte[]{}, 228)));
        // getBoolean returns a Boolean, which is unboxed here to set the primitive flag.
        boolean flag = JsonUtils.getBoolean(jsonObject, StringDecoder.decode(new byte[]{}, 71)).booleanValue();
        result.setFlag(flag);
        return result;
    }

}
