/*
 * One shared instance turns an ad answer's JSON object into an AdModel, which it returns as an
 * AdObject.
 */
package com.vivo.mobilead.manager;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdObject;

import org.json.JSONObject;

/** Turns a single-ad answer into its ad. */
public class AdModelManager {
    private static final AdModelManager INSTANCE = new AdModelManager();

    public static AdModelManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null answer gives null rather than an ad, so callers must check for it.
     */
    public AdObject parseAdObject(JSONObject data) {
        return data == null ? null : new AdModel(data);
    }
}
