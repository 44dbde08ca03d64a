package com.vivo.mobilead.model.report;

/** The region of a click on a web component; defaultInfo when the page gives none. */
public class RegionInfo {
    public static final RegionInfo defaultInfo = new RegionInfo();
}
