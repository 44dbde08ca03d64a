package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/** The ad's extra play settings. */
public class AdExtInfo implements Serializable {
    private final int autoPlay;

    public AdExtInfo(JSONObject json) {
        // the sources do not name this key (the model's other keys are hidden): the name is this build's
        autoPlay = JsonParserUtil.getInt("autoplay", json);
    }

    public int getAutoPlay() {
        return autoPlay;
    }
}
