package com.vivo.mobilead.model;

/** What a single-ad request returns: the ad parsed from its answer. */
public interface AdObject {
}
