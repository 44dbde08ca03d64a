package com.vivo.ad.model;

import java.io.Serializable;

/** One item of the retain panel: how many of it the user keeps by watching on. */
public class RetainItem implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }
}
