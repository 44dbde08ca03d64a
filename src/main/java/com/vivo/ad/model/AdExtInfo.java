package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/** The ad's extra play settings. */
public class AdExtInfo implements Serializable {
    private final int autoPlay;

    public AdExtInfo(JSONObject json) {
        // whether the ad's video plays by itself
        autoPlay = JsonParserUtil.getInt("autoplay", json);
    }

    public int getAutoPlay() {
        return autoPlay;
    }
}
