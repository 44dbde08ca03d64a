package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/** The ad's shake settings, kept as the server sends them. */
public class AdShakeInfo implements Serializable {
    private final String rawJson;

    public AdShakeInfo(JSONObject json) {
        rawJson = json.toString();
    }
}
