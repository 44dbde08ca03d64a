package com.vivo.mobilead.util;

import app.ui.util.DimenUtils;

/** DimenUtils' dp to pixels, under the name the ad model calls. */
public class DisplayUtil extends DimenUtils {
}
