package com.vivo.ad.model;

import java.io.Serializable;

/** The ad's local settings: the id it is shown under. */
public class AdSetting implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
