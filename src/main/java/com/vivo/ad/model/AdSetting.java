package com.vivo.ad.model;

import java.io.Serializable;

/** The ad's local settings: the id it is shown under. */
public class AdSetting implements Serializable {
    private String id;
    private boolean landingShown;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLandingShown(boolean landingShown) {
        this.landingShown = landingShown;
    }
}
