package com.vivo.unionsdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a server's JSON answer into parsed data. */
public abstract class DataParser {

    public abstract ParsedData parseData(JSONObject json) throws JSONException;

    /** Whether the answer's result code needs no check. */
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
