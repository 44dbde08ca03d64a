/*
 * Holds the permission names that ManifestUtils.checkPermissions requires the manifest to declare.
 */
package com.vivo.mobilead.util.manifest;

public class ManifestConstants {

    public static final String[] REQUIRED_PERMISSIONS = {};

}
