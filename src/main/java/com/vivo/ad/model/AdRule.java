package com.vivo.ad.model;

import java.io.Serializable;

/** One display rule of an ad's config: its weight, the region it covers and its type. */
public class AdRule implements Serializable {
    private final int priority;
    private final String region;
    private final int type;

    public AdRule(int priority, String region, int type) {
        this.priority = priority;
        this.region = region;
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }
}
