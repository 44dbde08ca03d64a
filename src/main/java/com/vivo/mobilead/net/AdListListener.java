package com.vivo.mobilead.net;

import com.vivo.ad.model.AdModel;

import java.util.List;

/** Told the outcome of an ad-list request. */
public interface AdListListener {
    void onSuccess(List<AdModel> adModels);

    void onFailure(int code, String message);
}
