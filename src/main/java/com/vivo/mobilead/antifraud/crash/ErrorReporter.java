/*
 * Builds a crash report string: a ReportPayload is filled with build, app and device-identifier
 * fields plus a capped stack trace, serialized and encoded through DigestUtils, then wrapped in an
 * outer JSON object. The single instance is reached through getInstance, which leaves construction
 * to SingletonHolder until first use.
 */
package com.vivo.mobilead.antifraud.crash;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.identifier.ReportPayload;
import com.vivo.mobilead.antifraud.identifier.DeviceIdCollector;
import com.vivo.mobilead.antifraud.log.DigestUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

import app.support.text.codec.internal.StringDecoder;
import app.support.text.codec.internal.StringDecoder2;

public final class ErrorReporter {
    /**
     * The reference is copied once, so the shared instance keeps whatever VivoAntiFraud.option
     * held at first getInstance; if it was null then, every report lacks app key and app id.
     */
    private VivoAntiFraud.VivoOption option = VivoAntiFraud.option;

    private ErrorReporter() {
    }

    // Used by the holder to create the shared instance.
    public ErrorReporter(byte b) {
        this();
    }

    /**
     * Fills header, build and device-identifier fields into a fresh payload, leaving the
     * option-derived fields unset when the option is null.
     */
    private ReportPayload buildBaseReport() {
        ReportPayload report = new ReportPayload();
        report.setReportType(StringDecoder2.decode(new byte[]{}, 43));
        report.setSource(StringDecoder2.decode(new byte[]{}, 35));
        report.setSdkVersion(StringDecoder.decode(new byte[]{}, 185));
        report.setOsVersion(Build.VERSION.RELEASE);
        report.setModel(Build.MODEL);
        if (this.option != null) {
            report.setAppKey(this.option.getAppKey());
            report.setAppId(this.option.getAppId());
        }
        report.setDeviceId(DeviceIdCollector.getInstance().getPrimaryId());
        report.setVendorId(DeviceIdCollector.getInstance().getVendorId());
        report.setAdvertisingId(DeviceIdCollector.getInstance().getAdvertisingId());
        return report;
    }

    /**
     * Writes each throwable of the cause chain into one buffer, then keeps at most 4096
     * characters, so a 6000-character dump is cut to its first 4096; null input or a failure while
     * writing gives an empty string.
     */
    private static String stackTraceToString(Throwable t) {
        if (t == null)
            return "";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            for (; t != null; t = t.getCause())
                t.printStackTrace(pw);
            pw.close();
            String stackTrace = sw.toString();
            if (stackTrace.length() > 4096)
                stackTrace = stackTrace.substring(0, 4096);
            return stackTrace;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The full payload appears only in encoded form under one key, beside the report id, the app
     * id when an option exists, a constant 1 and two empty strings. Any Throwable is caught and
     * its toString returned, so callers get non-JSON text on failure instead of an exception.
     */
    public final String toReportJson(Throwable t) {
        try {
            ReportPayload report = new ReportPayload();
            report.setReportType(StringDecoder2.decode(new byte[]{}, 141));
            report.setSource(StringDecoder.decode(new byte[]{}, 88));
            report.setSdkVersion(StringDecoder2.decode(new byte[]{}, 96));
            report.setOsVersion(Build.VERSION.RELEASE);
            report.setModel(Build.MODEL);
            if (this.option != null) {
                report.setAppKey(this.option.getAppKey());
                report.setAppId(this.option.getAppId());
            }
            report.setDeviceId(DeviceIdCollector.getInstance().getPrimaryId());
            report.setVendorId(DeviceIdCollector.getInstance().getVendorId());
            report.setAdvertisingId(DeviceIdCollector.getInstance().getAdvertisingId());
            report.setStackTrace(stackTraceToString(t));
            // Runs after setStackTrace so the trace is part of the encoded value; the JSON text
            // becomes bytes in the platform default charset.
            String deviceVal = DigestUtils.encode(DigestUtils.toJson(report).toString().getBytes());
            JSONObject root = new JSONObject();
            root.put(StringDecoder2.decode(new byte[]{}, 28), report.getReportId());
            root.put(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 50));
            if (this.option != null)
                root.put(StringDecoder.decode(new byte[]{}, 25), this.option.getAppId());
            root.put(StringDecoder.decode(new byte[]{}, 135), 1);
            root.put(StringDecoder.decode(new byte[]{}, 41), deviceVal);
            root.put(StringDecoder2.decode(new byte[]{}, 115), "");
            root.put(StringDecoder2.decode(new byte[]{}, 130), "");
            return root.toString();
        } catch (Throwable e) {
            return e.toString();
        }
    }

    /**
     * The JVM initializes this class only on first access, and only once even under concurrent
     * first calls.
     */
    public static final class SingletonHolder {
        private static final ErrorReporter INSTANCE = new ErrorReporter((byte) 0);

        private SingletonHolder() {
        }

        public static ErrorReporter getInstance() {
            return INSTANCE;
        }
    }

    public static ErrorReporter getInstance() {
        return SingletonHolder.getInstance();
    }
}
