/*
 * Joins two parts into a placement key and checks whether an int appears in a placement's number
 * list read from GDTADManager settings.
 */
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.managers.GDTADManager;

import java.util.HashSet;

import app.strings.codec.runtime.decoder.StringDecoder;
import app.strings.codec.runtime.decoder.StringDecoder2;

public class PlacementIdUtil {
    private static final String logTag = StringDecoder.timer(new byte[]{}, 128);

    public static String buildPlacementKey(String first, String second) {
        return StringOps.join(first, StringDecoder.timer(new byte[]{}, 157), second);
    }

    public static boolean containsPlacementId(String placementId, int value) {
        // Reads the setting for this placement, with a StringDecoder2 default, then splits it by a
        // StringDecoder2 separator.
        String[] parts = GDTADManager.getInstance().getSM().getStringForPlacement(StringDecoder.timer(new byte[]{}, 167), placementId, StringDecoder2.instanceRegistry(new byte[]{}, 158)).split(StringDecoder2.instanceRegistry(new byte[]{-57}, 235));
        HashSet hashSet = new HashSet();
        // parsing stops at the first entry that is not a number
        try {
            for (String part : parts) {
                hashSet.add(Integer.valueOf(Integer.parseInt(part)));
            }
        } catch (Exception e) {
            GDTLogger2.log(logTag, e.getMessage());
        }
        // Only numbers parsed before the first failure count. For entries 3, x and 5, checking 3
        // gives true but checking 5 gives false.
        return hashSet.contains(Integer.valueOf(value));
    }
}
