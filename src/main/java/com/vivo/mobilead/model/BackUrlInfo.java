package com.vivo.mobilead.model;

import java.io.Serializable;

/** Where a deeplink's app returns to: handed along each jump the ad makes. */
public class BackUrlInfo implements Serializable {
}
