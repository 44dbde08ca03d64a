package com.vivo.ad.model;

import java.io.Serializable;

/** A mediated source's bid for an ad: the answer that source loads the ad with. */
public class BidInfo implements Serializable {
    private String bidResponse;

    public String getBidResponse() {
        return bidResponse;
    }
}
