package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/** Told whether a resource is in the disk cache after its fetch. */
public interface TaskCallback {
    void onSuccess();

    void onFailure(AdError error);
}
