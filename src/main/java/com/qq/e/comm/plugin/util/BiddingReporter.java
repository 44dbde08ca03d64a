/*
 * Sends bidding win notices, loss notices and error reports as HTTP requests. onAdResult and
 * onAdError first report an event. When the check setting is 1, they then skip any bid whose
 * token-plus-hash key is already in reportedBids; otherwise they send and record that key.
 * Placement ids go through RequestInfoUtil.encodeBase64Gzip before they replace placeholders in
 * URL templates. pendingResults holds encoded ids by bid token until removePendingResult takes
 * them out. Both collections are static and shared by all callers.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.report.EventReporter;
import com.qq.e.comm.plugin.report.ReportParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92_2;
import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a_2;

public class BiddingReporter {
    /**
     * Filled by putPendingResult. Each entry is removed when removePendingResult reads it.
     */
    private static final Map<String, String> pendingResults = new HashMap<>();
    /**
     * Holds keys from buildBidKey. Entries are added after each handled result or error and are
     * never removed here.
     */
    private static final Set<String> reportedBids = new HashSet<>();
    private static final String logTag = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 72);

    /**
     * Encodes the decimal text of the id; for example, 123 is passed on as "123".
     */
    public static String encodeIdToString(int placementId) throws CryptoUtil2.CodecException {
        return RequestInfoUtil.encodeBase64Gzip(String.valueOf(placementId));
    }

    /**
     * Returns null when the token has no entry, as HashMap.remove does.
     */
    public static String removePendingResult(String key) {
        return pendingResults.remove(key);
    }

    /**
     * Plain concatenation: token "abc" with hash code 42 gives "abc42".
     */
    private static String buildBidKey(String bidToken, IBidding bidding) {
        return bidToken + bidding.hashCode();
    }

    /**
     * The event is reported before the duplicate check, so it is logged on every call, including
     * skipped ones.
     */
    public static void onAdError(int placementId, int errorCode, String winPrice, String bidToken, BaseAdInfo adInfo, ReportParams reportInfo, IBidding bidding) {
        EventReporter.report(1408005, reportInfo, errorCode);
        // Duplicates are suppressed only when the setting is 1. Otherwise each repeated call sends
        // again.
        boolean shouldIgnore = isBiddingCheckEnabled() && isBidReported(bidToken, bidding);
        if (shouldIgnore) {
            GDTLogger2.debug(logTag, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 51));
            return;
        }
        GDTLogger2.debug(logTag, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 232),
                new Object[]{placementId, errorCode, winPrice, bidToken});
        // Code 1 sends the loss notice with the win price. Code 2 with no ad info reports 5051.
        // Codes 3, 4 and 10001 with no ad info report 5052. Any other code sends nothing but is
        // still recorded below.
        switch (errorCode) {
            case 1:
                if (adInfo != null) {
                    replaceMacrosAndReport(adInfo.getLossNoticeUrl(), winPrice, placementId);
                }
                break;
            case 2:
                if (adInfo == null) {
                    reportErrorCode(bidToken, 5051);
                }
                break;
            case 3:
            case 4:
                if (adInfo == null) {
                    reportErrorCode(bidToken, 5052);
                }
                break;
            case 10001:
                if (adInfo == null) {
                    reportErrorCode(bidToken, 5052);
                }
                break;
        }
        // Recorded even when nothing was sent, so a later call for the same bid and IBidding
        // object is skipped while checking is on.
        reportedBids.add(buildBidKey(bidToken, bidding));
    }

    public static void onAdResult(int placementId, BaseAdInfo adInfo, String bidToken, ReportParams reportInfo, IBidding bidding) {
        EventReporter.report(1408004, reportInfo);
        // Same rule as onAdError: when the setting is 1, an already recorded token and IBidding
        // pair sends no second win notice.
        boolean shouldIgnore = isBiddingCheckEnabled() && isBidReported(bidToken, bidding);
        if (shouldIgnore) {
            GDTLogger2.debug(logTag, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 148));
            return;
        }
        // A null ad info sends no request but still records the bid key.
        if (adInfo != null) {
            replaceIdAndReport(adInfo.getWinNoticeUrl(), placementId);
        }
        reportedBids.add(buildBidKey(bidToken, bidding));
    }

    public static void putPendingResult(String bidToken, int placementId) {
        // Null or empty tokens are ignored. If encoding fails, the map is left unchanged.
        if (!TextUtils.isEmpty(bidToken)) {
            try {
                String encodedId = encodeIdToString(placementId);
                GDTLogger2.debug(logTag, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 122), new Object[]{encodedId});
                pendingResults.put(bidToken, encodedId);
            } catch (CryptoUtil2.CodecException e) {
                GDTLogger2.debug(logTag, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 21) + e.getMessage(), e);
            }
        }
    }

    /**
     * Replaces three placeholders (encoded id, win price and one fixed value) and then requests
     * the URL. winPrice must not be null, because String.replace throws on a null replacement. An
     * encoding failure sends nothing.
     */
    public static void replaceMacrosAndReport(String urlTemplate, String winPrice, int placementId) {
        if (!TextUtils.isEmpty(urlTemplate)) {
            try {
                String encodedId = encodeIdToString(placementId);
                GDTLogger2.debug(logTag, u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 169), new Object[]{placementId, encodedId, winPrice});
                String finalUrl = urlTemplate.replace(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 9), encodedId)
                        .replace(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 65), winPrice)
                        .replace(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 5), u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 205));
                HttpHelper.request(finalUrl, true);
            } catch (CryptoUtil2.CodecException e) {
                GDTLogger2.debug(logTag, u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 129) + e.getMessage(), e);
            }
        }
    }

    /**
     * Checking is on only when the setting is exactly 1. The default of 0 disables it.
     */
    private static boolean isBiddingCheckEnabled() {
        return GDTADManager.getInstance().getSM().getInteger(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{},
                46), 0) == 1;
    }

    /**
     * Like replaceMacrosAndReport, but only the id placeholder is replaced.
     */
    public static void replaceIdAndReport(String urlTemplate, int placementId) {
        if (!TextUtils.isEmpty(urlTemplate)) {
            try {
                String encodedId = encodeIdToString(placementId);
                GDTLogger2.debug(logTag, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 254), new Object[]{placementId, encodedId});
                String finalUrl = urlTemplate.replace(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 1), encodedId);
                HttpHelper.request(finalUrl, true);
            } catch (CryptoUtil2.CodecException e) {
                GDTLogger2.debug(logTag, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 245) + e.getMessage(), e);
            }
        }
    }

    private static boolean isBidReported(String bidToken, IBidding bidding) {
        return reportedBids.contains(buildBidKey(bidToken, bidding));
    }

    /**
     * Appends the bid token and the numeric error code as two parameters to a fixed base URL, then
     * requests it.
     */
    private static void reportErrorCode(String bidToken, int errorCode) {
        String url = StringOps.appendParam(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 104),
                u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 236), bidToken);
        url = StringOps.appendParam(url, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 64), String.valueOf(errorCode));
        GDTLogger2.debug(logTag, u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 99), new Object[]{url});
        HttpHelper.request(url, true);
    }
}
