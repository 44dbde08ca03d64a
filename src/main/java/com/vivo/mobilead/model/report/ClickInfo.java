package com.vivo.mobilead.model.report;

/** How an ad was clicked: a tap, a slide, or an interactive component. */
public enum ClickInfo {
    CLICK, SLIDE, INTERACTION
}
