package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/** The ad's extra request parameters, kept as the server sends them. */
public class AdParamInfo implements Serializable {
    private final String rawJson;

    public AdParamInfo(JSONObject json) {
        rawJson = json.toString();
    }
}
