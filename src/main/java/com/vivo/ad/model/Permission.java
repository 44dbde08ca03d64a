package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/** One permission the advertised app asks for (nothing reads its parts). */
public class Permission implements Serializable {

    public Permission(JSONObject json) {
    }
}
