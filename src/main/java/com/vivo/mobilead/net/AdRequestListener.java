package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdObject;

/** Told the outcome of a single-ad request. */
public interface AdRequestListener {
    void onSuccess(AdObject adObject);

    void onFailure(int code, String message);
}
