/*
 * Builds and sends numeric ad-event reports, mostly by picking an event ID and passing it with the
 * caller's statInfo to v.a or v.b, sometimes with a code or an f of extra parameters. The
 * interstitial methods choose the ID from the ad type and quietly report nothing for any type
 * other than the two unified interstitial kinds. Error details come from buildErrorParams, and the
 * duration methods just forward their arguments to s.
 */
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.D.d;
import com.qq.e.comm.plugin.D.v;
import com.qq.e.comm.plugin.H.u.a;
import com.qq.e.comm.plugin.b.f;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.o.b;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.codec.runtime.decoder.StringDecoder;
import app.strings.codec.runtime.decoder.StringDecoder2;

public class AdReportUtil {
    /**
     * Adds the exception's message and the free-text message under two StringDecoder keys,
     * skipping whichever input is null, so two nulls give an empty f.
     */
    private static com.qq.e.comm.plugin.D.f buildErrorParams(Exception exception, String message) {
        com.qq.e.comm.plugin.D.f reportParams = new com.qq.e.comm.plugin.D.f();
        if (exception != null) {
            reportParams.a(StringDecoder2.instanceRegistry(new byte[]{}, 191), exception.getMessage());
        }
        if (message != null) {
            reportParams.a(StringDecoder.timer(new byte[]{}, 74), message);
        }
        return reportParams;
    }

    /**
     * Shares event 1401007 with reportAdClick, which differs only by sending code 1002 instead of
     * 1001.
     */
    public static void reportFeatureUnavailable(d statInfo) {
        v.b(1401007, statInfo, 1001);
    }

    @Deprecated
    public static void reportStatusWithCode(d statInfo, int code) {
        v.b(1030015, statInfo, code);
    }

    /**
     * The reportDuration* methods forward to s.a, s.c, s.d and s.e with the same arguments and add
     * no logic of their own.
     */
    public static void reportDurationStart(d statInfo, long time) {
        s.a(statInfo, time);
    }

    public static void reportDurationRange(d statInfo, long from, long to) {
        s.a(statInfo, from, to);
    }

    @Deprecated
    public static void reportInterstitialShown(f adType, d statInfo) {
        int eventId;
        // UNIFIED_INTERSTITIAL maps to 1031001 and fullscreen maps to 1030003. Any other type
        // returns before v.a is called.
        if (adType == f.UNIFIED_INTERSTITIAL) {
            eventId = 1031001;
        } else if (adType != f.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            return;
        } else {
            eventId = 1030003;
        }
        v.a(eventId, statInfo);
    }

    public static void reportInterstitialFailure(f adType, d statInfo, String message, int code, Exception exception) {
        int eventId;
        if (adType == f.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = 1030027;
        } else if (adType != f.UNIFIED_INTERSTITIAL) {
            return;
        } else {
            eventId = 1031006;
        }
        // The failure report carries both the exception's message and the caller's message when
        // they are non-null.
        v.b(eventId, statInfo, code, buildErrorParams(exception, message));
    }

    @Deprecated
    public static void reportInterstitialStatus(f adType, boolean flag, int code, d statInfo) {
        // This runs before the type check, so event 1401001 with the code is sent even for ad
        // types that then return early.
        reportStatusCode(statInfo, code);
        int eventId;
        if (adType == f.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = 1030024;
        } else if (adType != f.UNIFIED_INTERSTITIAL) {
            return;
        } else {
            // The flag matters only for the non-fullscreen type. Fullscreen always uses 1030024
            // whatever the flag is.
            eventId = flag ? 1031005 : 1031010;
        }
        v.b(eventId, statInfo, code);
    }

    @Deprecated
    public static void reportInterstitialVisible(f adType, boolean flag, d statInfo) {
        int eventId;
        if (adType == f.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = 1030004;
        } else if (adType != f.UNIFIED_INTERSTITIAL) {
            return;
        } else {
            eventId = flag ? 1031004 : 1031009;
        }
        v.a(eventId, statInfo);
    }

    public static void reportInterstitialError(f adType, boolean success, d statInfo, int code, Exception exception) {
        int eventId;
        if (adType == f.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = success ? 1030009 : 1030007;
        } else if (adType != f.UNIFIED_INTERSTITIAL) {
            return;
        } else {
            eventId = success ? 1031007 : 1031008;
        }
        // A success carries no parameters. A failure carries only the exception's message, because
        // null is passed as the message.
        v.b(eventId, statInfo, code, success ? null : buildErrorParams(exception, null));
    }

    public static void reportAdExposure(BaseAdInfo baseAdInfo) {
        v.a(1130103, d.a(baseAdInfo));
    }

    public static void reportAdPlayTime(BaseAdInfo baseAdInfo, int intValue, long firstValue, long secondValue) {
        // Sends the int and the two longs as three keyed values under event 1130105, with statInfo
        // built from the ad info through d.a.
        v.a(1130105, d.a(baseAdInfo), null, null, new com.qq.e.comm.plugin.D.f().a(StringDecoder2.instanceRegistry(new byte[]{}, 237), Integer.valueOf(intValue)).a(StringDecoder.timer(new byte[]{}, 114), Long.valueOf(firstValue)).a(StringDecoder2.instanceRegistry(new byte[]{}, 133), Long.valueOf(secondValue)));
    }

    public static void reportRequestException(b error, d statInfo) {
        int code = error.a();
        // Codes 5018, 5019 and 5013 share event 1030025 and pass the code through unchanged.
        if (code == 5018 || code == 5019 || code == 5013) {
            v.b(1030025, statInfo, code);
        } else if (code == 5001) {
            com.qq.e.comm.plugin.D.f reportParams = null;
            // For 5001 the error message is expected to be a JSON object. If parsing fails,
            // reportParams stays null and event 1030015 is still sent with code 0.
            try {
                reportParams = new com.qq.e.comm.plugin.D.f(new JSONObject(error.getMessage()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            v.b(1030015, statInfo, 0, reportParams);
        } else {
            // Every other code goes to 1030016 with the error's own message as the only parameter.
            v.b(1030016, statInfo, code, buildErrorParams((Exception) error, (String) null));
        }
    }

    public static void reportAdResult(Boolean result, d statInfo, int code, Exception exception) {
        int eventId;
        // Null maps to 1030028 and true maps to 1030010, both without a code. False returns early
        // because it alone uses v.b with the code and the exception's message.
        if (result == null) {
            eventId = 1030028;
        } else {
            if (!result) {
                v.b(1030011, statInfo, code, buildErrorParams(exception, null));
                return;
            }
            eventId = 1030010;
        }
        v.a(eventId, statInfo);
    }

    public static void reportAdResultDetail(Boolean result, d statInfo, a detail) {
        int eventId;
        com.qq.e.comm.plugin.D.f reportParams = null;
        // Null maps to 1031013, true to 1031002 and false to 1031003. Only a false result with a
        // non-null detail adds the detail's toString as a parameter.
        if (result == null) {
            eventId = 1031013;
        } else if (result.booleanValue()) {
            eventId = 1031002;
        } else {
            eventId = 1031003;
            if (detail != null) {
                reportParams = new com.qq.e.comm.plugin.D.f();
                reportParams.a(StringDecoder.timer(new byte[]{}, 101), detail.toString());
            }
        }
        v.a(eventId, statInfo, null, null, reportParams);
    }

    public static void reportBooleanStatus(boolean status, d statInfo) {
        // True sends 1030023 and false sends 1030022. The params variant below uses the different
        // pair 1030020 and 1030017.
        v.a(status ? 1030023 : 1030022, statInfo);
    }

    public static void reportBooleanStatusWithParams(boolean status, d statInfo, com.qq.e.comm.plugin.D.f reportParams) {
        v.a(status ? 1030020 : 1030017, statInfo, null, null, reportParams);
    }

    public static void reportAdClick(d statInfo) {
        v.b(1401007, statInfo, 1002);
    }

    public static void reportStatusCode(d statInfo, int code) {
        // The code travels as the fourth argument, boxed as an Integer, rather than as a code to
        // v.b.
        v.a(1401001, statInfo, null, Integer.valueOf(code), null);
    }

    public static void reportDurationEnd(d statInfo, long time) {
        s.c(statInfo, time);
    }

    public static void reportAdClose(BaseAdInfo baseAdInfo) {
        v.b(1030033, d.a(baseAdInfo), 1);
    }

    public static void reportAdPlayProgress(BaseAdInfo baseAdInfo, int intValue, long firstValue, long secondValue) {
        // Mirrors reportAdPlayTime but uses event 1130104 and a different set of three
        // StringDecoder keys.
        v.a(1130104, d.a(baseAdInfo), null, null, new com.qq.e.comm.plugin.D.f().a(StringDecoder.timer(new byte[]{}, 210), Integer.valueOf(intValue)).a(StringDecoder2.instanceRegistry(new byte[]{}, 34), Long.valueOf(firstValue)).a(StringDecoder.timer(new byte[]{}, 188), Long.valueOf(secondValue)));
    }

    public static void reportAdImpression(BaseAdInfo baseAdInfo) {
        v.a(1030032, d.a(baseAdInfo));
    }

    public static void reportAdShow(d statInfo) {
        v.a(1401005, statInfo);
    }

    public static void reportDurationPause(d statInfo, long time) {
        s.d(statInfo, time);
    }

    public static void reportAdLoaded(d statInfo) {
        v.a(1030031, statInfo);
    }

    public static void reportDurationResume(d statInfo, long time) {
        s.e(statInfo, time);
    }

    public static void reportAdRequest(d statInfo) {
        v.a(1401000, statInfo);
    }

    public static void reportAdReady(d statInfo) {
        v.a(1030001, statInfo);
    }

    public static void reportAdVideoReady(d statInfo) {
        v.a(1031011, statInfo);
    }

    public static void reportAdDownload(d statInfo) {
        v.a(1030002, statInfo);
    }

    public static void reportAdInit(d statInfo) {
        v.a(1401002, statInfo);
    }

    public static void reportAdComplete(d statInfo) {
        v.a(1030013, statInfo);
    }
}
