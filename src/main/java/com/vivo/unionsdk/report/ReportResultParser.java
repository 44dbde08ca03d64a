/*
 * Turns a report response JSON object into ParsedData, copying a message string and an integer
 * code when their keys are present. It returns null for a null object, and a key that is absent
 * leaves that ParsedData field unset.
 */
package com.vivo.unionsdk.report;

import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedData;

import org.json.JSONException;
import org.json.JSONObject;

import app.guard.strings.runtime.decode.StringDecoder;
import app.guard.strings.runtime.decode.StringDecoder2;

public final class ReportResultParser extends DataParser {
    @Override
    public ParsedData parseData(JSONObject jSONObject) throws JSONException {
        // A value of the wrong type makes getString or getInt throw JSONException, which reaches
        // the caller as declared.
        if (jSONObject != null) {
            ParsedData parsedData = new ParsedData();
            if (jSONObject.has(StringDecoder.decode(new byte[] {}, 47))) {
                parsedData.setMessage(jSONObject.getString(StringDecoder2.decode(new byte[] {}, 163)));
            }
            if (jSONObject.has(StringDecoder2.decode(new byte[] {}, 134))) {
                parsedData.setCode(jSONObject.getInt(StringDecoder.decode(new byte[] {}, 4)));
            }
            return parsedData;
        }
        return null;
    }
}
