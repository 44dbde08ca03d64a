/*
 * Builds encoded strings describing the SDK and ad requests. buildSdkInfo and buildAdRequestInfo
 * each fill a JSONObject, serialize it and pass it to encodeBase64Gzip. Both return an empty
 * string if any step throws. encodeBase64Gzip runs the bytes through CryptoUtil2.encode and
 * URL-safe, unwrapped Base64, then strips a pattern. decodeBase64Gzip undoes the Base64 and
 * CryptoUtil2 steps but has no step that restores what was stripped.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.apkmanager.util.AppInfoHelper;
import com.qq.e.comm.plugin.common.CharsetHolder;
import com.qq.e.comm.plugin.report.EventReporter;

import org.json.JSONObject;

import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92_2;
import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a_2;

public class RequestInfoUtil {
    private static final String logTag = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 231);

    public static String buildSdkInfo() {
        // Reported before building, so the event is counted even when encoding later fails.
        EventReporter.report(1408000, null);
        String encoded;
        try {
            JSONObject sdkInfo = new JSONObject();
            // The cached pair's first element is added only when a pair exists. Without it the
            // object holds only the version field.
            Pair config = StartupHelper.getCachedPair();
            if (config != null) {
                sdkInfo.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 147), config.first);
            }
            // The value is the SDK version, a separator and the plugin version joined as one
            // string.
            sdkInfo.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 141), SDKStatus.getSDKVersion()
                    + u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 238)
                    + GDTADManager.getInstance().getPM().getPluginVersion());
            String info = sdkInfo.toString();
            encoded = encodeBase64Gzip(info);
            GDTLogger2.debug(logTag, u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 45), new Object[]{info, encoded});
        } catch (Exception e) {
            // Any exception, including CodecException, gives an empty string, so callers cannot
            // tell a failure from empty input.
            encoded = "";
            GDTLogger2.error(logTag, e.getMessage());
        }
        return encoded;

    }


    public static String buildAdRequestInfo(String placementId) {
        String encoded;
        try {
            JSONObject adRequest = new JSONObject();
            adRequest.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 191),
                    AppInfoHelper.query(GDTADManager.getInstance().getAppContext(), u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 142)));
            adRequest.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 91), com.qq.e.comm.plugin.env.EnvInfo.get());
            // Uses the per-placement variant, whose orientation, 0x40 and 0x800 bits do not depend
            // on AdPluginInfo.
            adRequest.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 163), AdFlagUtil.buildFlagsForPlacement(placementId));
            adRequest.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 155), PackageVersionUtil.getAppVersion());
            String adInfo = adRequest.toString();
            encoded = encodeBase64Gzip(adInfo);
            GDTLogger2.debug(logTag, u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 166), new Object[]{adInfo, encoded});
        } catch (Exception e) {
            encoded = "";
            GDTLogger2.error(logTag, e.getMessage());
        }
        return encoded;

    }


    public static String encodeBase64Gzip(String input) throws CryptoUtil2.CodecException {
        String encoded = "";
        // Null or empty input logs an error and returns an empty string without throwing.
        if (TextUtils.isEmpty(input)) {
            GDTLogger2.error(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 98),
                    u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 62));
        } else {
            // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP leaves out line
            // breaks.
            encoded = Base64.encodeToString(CryptoUtil2.encode(input.getBytes(CharsetHolder.CHARSET)), Base64.URL_SAFE | Base64.NO_WRAP);
            // replaceAll treats its first argument as a regular expression, not literal text.
            encoded = encoded.replaceAll(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 50), "");
            GDTLogger2.debug(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 72) + input
                    + u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 242) + encoded, new Object[0]);
        }
        return encoded;
    }


    /**
     * Empty input returns an empty string at once. Otherwise Base64.decode throws
     * IllegalArgumentException on malformed text before CryptoUtil2.decode runs, and the result is
     * read as CharsetHolder.CHARSET.
     */
    public static String decodeBase64Gzip(String encoded) throws CryptoUtil2.CodecException {
        String decoded = "";
        if (TextUtils.isEmpty(encoded)) {
            return decoded;
        }
        decoded = new String(CryptoUtil2.decode(Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP)), CharsetHolder.CHARSET);
        return decoded;
    }
}
