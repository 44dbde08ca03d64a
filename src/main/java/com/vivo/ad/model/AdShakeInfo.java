package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/** The ad's shake settings (nothing reads its parts). */
public class AdShakeInfo implements Serializable {

    public AdShakeInfo(JSONObject json) {
    }
}
