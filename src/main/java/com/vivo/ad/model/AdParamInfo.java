package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/** The ad's extra request parameters (nothing reads its parts). */
public class AdParamInfo implements Serializable {

    public AdParamInfo(JSONObject json) {
    }
}
