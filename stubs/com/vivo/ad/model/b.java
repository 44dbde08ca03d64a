// Stand-in for the ad SDK's ad model class `b` (only a parameter type of ReportHelper.preload); the
// sources' com.vivo.ad.model.AdModel is likely the same class, but it is not in the build yet.
package com.vivo.ad.model;

/** An ad's model. */
public class b {
}
