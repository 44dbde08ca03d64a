/*
 * Identifies the device's system build by comparing Build fields with fixed names and by reading
 * system properties through reflection. getSystemProperty looks up a class and a two-String method
 * by name and invokes it, turning any failure or null into an empty string. The property-based
 * checks therefore treat an unreadable property the same as an absent one. Each isVendorRom method
 * returns true when any one of its conditions holds.
 */
package com.vivo.mobilead.util;

import android.os.Build;
import android.text.TextUtils;

import app.protect.strings.codec.runtime.StringDecoder;
import app.protect.strings.codec.runtime.SecondaryStringDecoder;

public final class RomDetector {
  /**
   * Reflectively calls the named static method with propName and defaultValue; an exception is
   * logged through LogUtils, which only prints when logging is enabled, and the result becomes
   * empty.
   */
  public static String getSystemProperty( String propName, String defaultValue ) {
    String property = null;
    try {
      Class<?> SystemProperties = Class.forName(StringDecoder.decode(new byte[]{},2));
      property = (String) SystemProperties.getMethod(SecondaryStringDecoder.decode(new byte[]{},38),
        String.class, String.class ).invoke(SystemProperties, propName, defaultValue);
    } catch (Exception ex) {
      LogUtils.log(StringDecoder.decode(new byte[]{},172) + ex);
    }
    return property == null ? "" : property;
  }


  /**
   * Manufacturer and brand are compared case-insensitively, and a match on either field alone is
   * enough.
   */
  public static boolean isVendorRomA() {
    return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},198)) ||
      Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},194));
  }
  /**
   * True when the fixed property has any non-empty value; the empty default makes a missing
   * property false.
   */
  public static boolean hasSystemPropertyA() {
    String status = getSystemProperty(SecondaryStringDecoder.decode(new byte[]{},214), "");
    if (!TextUtils.isEmpty(status)) {
      return true;
    }
    return false;
  }

  public static boolean isVendorRomB() {
    return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},106)) ||
      Build.BRAND.equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[]{},213));
    
  }

  public static boolean isVendorRomD() {
    return Build.MANUFACTURER.equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[]{},90)) ||
      Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},198)) ||
      Build.BRAND.equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[]{},92));

  }

  public static boolean isVendorRomE() {
    return Build.MANUFACTURER.equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[]{},131)) ||
      Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},20)) ||
      Build.BRAND.equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[]{},3));

  }
  /**
   * Besides manufacturer and brand, also matches when the upper-cased display build string
   * contains a fixed marker.
   */
  public static boolean isVendorRomF() {
    return Build.MANUFACTURER.equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[]{},224)) ||
      Build.BRAND.equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[]{},106)) ||
      Build.DISPLAY.toUpperCase().contains(StringDecoder.decode(new byte[]{},124));

  }

  /**
   * Same non-empty property test as hasSystemPropertyA, on a different property.
   */
  public static boolean isVendorRomG() {
    String status = getSystemProperty(SecondaryStringDecoder.decode(new byte[]{},137), "");
    if (!TextUtils.isEmpty(status)) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isVendorRomH() {
    return Build.MANUFACTURER.equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[]{},73)) ||
      Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},160));
  }

  public static boolean isVendorRomI() {
    return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},242))  ||
      Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},69));
  }

  public static boolean isVendorRomJ() {
    return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},4)) ||
      Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},176));
  }

  /**
   * The property is read only when none of the three name checks match, because || short-circuits.
   */
  public static boolean isVendorRomK() {
    if (Build.MANUFACTURER.equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[]{},10)) ||
      Build.BRAND.equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[]{},4)) ||
      Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},195)) ||
      !TextUtils.isEmpty(getSystemProperty(StringDecoder.decode(new byte[]{},79), ""))) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isVendorRomL() {
    return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},15)) ||
      Build.BRAND.equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[]{},154));
  }

  public static boolean isVendorRomN() {
    return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},230)) ||
      Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},182)) ||
      Build.BRAND.equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[]{},109));

  }

  /**
   * Lower-cases the manufacturer and accepts it when it contains one fixed string or begins with
   * another; a null or empty manufacturer is rejected first.
   */
  public static boolean isManufacturerPrefixMatch() {
    String manufacturer = Build.MANUFACTURER;
    if (TextUtils.isEmpty(manufacturer)) {
      return false;
    }
    if (manufacturer.toLowerCase().contains(StringDecoder.decode(new byte[]{},129)) ||
      manufacturer.toLowerCase().startsWith(StringDecoder.decode(new byte[]{},62))) {
      return true;
    }
    return false;
  }
}
