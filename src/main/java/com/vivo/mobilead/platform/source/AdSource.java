package com.vivo.mobilead.platform.source;

/** The ad sources the SDK mediates, by the id its reports give them. */
public class AdSource {
    public static final Integer KUAISHOU = 4;
}
