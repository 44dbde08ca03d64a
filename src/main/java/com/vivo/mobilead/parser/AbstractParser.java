/*
 * Base parser that rejects a null JSON object with AdException code 402123 and passes any other
 * object to the subclass's parseData.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.net.AdException;

import org.json.JSONException;
import org.json.JSONObject;

import protection.strings.runtime.codec.impl.StringDecoder2;

public abstract class AbstractParser extends ParserBase {

    public Object parse(JSONObject data) throws AdException, JSONException {

        if (data == null) {
            throw new AdException(402123, StringDecoder2.decode(new byte[]{}, 161));
        }
        return parseData(data);
    }

    /**
     * When reached through parse, this only ever receives a non-null object.
     */
    public abstract Object parseData(JSONObject data) throws AdException, JSONException;
}
