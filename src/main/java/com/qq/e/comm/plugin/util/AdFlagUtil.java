/*
 * Builds an integer bitmask of feature flags for ad requests. buildAdFlags starts from the
 * placement bits of buildPlacementFlags, then adds bits from settings, screen orientation and the
 * AdPluginInfo. buildFlagsForPlacement uses the same base, sets bit 1 on screen orientation alone,
 * and always sets 0x40 and 0x800. The set of allowed ad types is parsed on first use and kept in a
 * static field for later calls.
 */
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.ad.AdPluginInfo;
import com.qq.e.comm.plugin.ad.AdType;

import java.util.HashSet;

import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92_2;
import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a_2;

public class AdFlagUtil {
    /**
     * Filled once by isAdTypeAllowed and never reset, so a settings change after the first call is
     * not seen.
     */
    private static HashSet<Integer> configuredAdTypes;

    /**
     * Adds bit 1 for settings and orientation, 2 for the capability check, 0x40 for an allowed ad
     * type and 0x800 for the splash feature on top of the placement bits.
     */
    public static int buildAdFlags(AdPluginInfo adPluginInfo) {
        int flags = buildPlacementFlags(adPluginInfo.getPlacementId());

        // True only when the setting is exactly 1. The default of 0 leaves it false.
        boolean forcedByConfig = GDTADManager.getInstance().getSM().getInteger(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 49), 0) == 1;
        // bit 1 needs a config switch plus either the forced setting or a matching screen orientation
        if (GDTADManager.getInstance().getSM().getInteger(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 102), 1) == 1
                && (forcedByConfig || u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 61).equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation()))) {
            flags |= 1;
        }
        if (adPluginInfo.isCapabilityEnabled()) {
            flags |= 2;
        }
        if (isAdTypeAllowed(adPluginInfo.getAdType())) {
            flags |= 0x40;
        }
        if (com.qq.e.comm.plugin.splash.SplashConfig.isFeatureEnabled(adPluginInfo)) {
            flags |= 0x800;
        }
        return flags;
    }

    private static int buildPlacementFlags(String placementId) {
        // 188 is 60 plus 0x80, so an enabled placement gets one extra bit. For example, enabled
        // with the interstitial feature on gives 188|0x200|0x400|0x1000|0x2000 = 14012, while
        // disabled with it off gives 60|0x200|0x400|0x2000 = 9788.
        int flags = isPlacementFlagEnabled(placementId) ? 188 : 60;
        flags |= 0x200;
        flags |= 0x400;
        if (com.qq.e.comm.plugin.intersitial3.InterstitialConfig.isFeatureEnabled(placementId)) {
            flags |= 0x1000;
        }
        flags |= 0x2000;
        return flags;
    }

    private static boolean isAdTypeAllowed(int adType) {
        // The null check makes the set build only once. If parsing throws partway through, entries
        // added before the failure stay, and the set is not rebuilt because it is no longer null.
        if (configuredAdTypes == null) {
            configuredAdTypes = new HashSet<>();
            try {
                String[] typeArray = GDTADManager.getInstance().getSM()
                        .getString(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 71), u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 237)).split(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 33));
                for (String type : typeArray) {
                    configuredAdTypes.add(Integer.parseInt(type));
                }
            } catch (Exception e) {
                GDTLogger2.debug(e.getMessage(), e);
            }
        }
        // types listed in the config are always allowed
        if (!configuredAdTypes.isEmpty() && configuredAdTypes.contains(adType)) {
            return true;
        }
        // Ad types not found in the configured set fall back to this fixed list of six types.
        return adType == AdType.EXPRESS2.getValue()
                || adType == AdType.NATIVEUNIFIEDAD.getValue()
                || adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getValue()
                || adType == AdType.INTERSTITIAL3_FULL.getValue()
                || adType == AdType.REWARDVIDEOAD.getValue()
                || adType == AdType.REWARDVIDEOAD2.getValue();
    }

    /**
     * Unlike buildAdFlags, no setting is checked for bit 1 here, and 0x40 and 0x800 do not depend
     * on ad type or splash config.
     */
    public static int buildFlagsForPlacement(String placementId) {
        int flags = buildPlacementFlags(placementId);
        if (u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 81).equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation())) {
            flags |= 1;
        }
        flags |= 0x40;
        flags |= 0x800;
        return flags;
    }

    /**
     * This is a per-placement setting with a default of 1, so a placement without an entry counts
     * as enabled and starts from 188.
     */
    private static boolean isPlacementFlagEnabled(String placementId) {
        return GDTADManager.getInstance().getSM().getIntegerForPlacement(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{},
                148), placementId, 1) == 1;
    }
}
