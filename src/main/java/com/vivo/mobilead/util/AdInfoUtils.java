package com.vivo.mobilead.util;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;

import java.util.HashMap;

/** Reads composite facts off an ad. */
public class AdInfoUtils {

    /** The ad's material: the brand material for its template type, else its config's brand material. */
    public static AdMaterial createMaterial(AdModel adModel, HashMap<Integer, AdMaterial> brandMap) {
        AdMaterial material = brandMap != null ? brandMap.get(adModel.getTemplateType()) : null;
        return material != null ? material : adModel.getBrandMaterial();
    }
}
