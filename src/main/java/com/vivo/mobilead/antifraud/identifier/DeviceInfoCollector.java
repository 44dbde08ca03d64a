/*
 * Builds a JSON report string from many independent facts, each computed by its own Callable and
 * stored under its own key. put swallows any Throwable, so a failing reader only drops its key and
 * the other facts still go in. The "ids" fact first fills a fresh DeviceIdCallback with the app
 * user and the local ids, then hands back its map. Bit values of flags only widen "fields" or add
 * the "debug" marker.
 */
package com.vivo.mobilead.antifraud.identifier;

import android.os.Build;

import com.vivo.mobilead.antifraud.devinfo.AppSignatureInfo;
import com.vivo.mobilead.antifraud.devinfo.AppUidReader;
import com.vivo.mobilead.antifraud.devinfo.CellInfoReader;
import com.vivo.mobilead.antifraud.devinfo.DeviceDetector;
import com.vivo.mobilead.antifraud.devinfo.DeviceFieldReader;
import com.vivo.mobilead.antifraud.devinfo.SensorListCollector;
import com.vivo.mobilead.antifraud.devinfo.StickyIntentInfo;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Builds the anti-fraud report: the local ids and the device facts that the devinfo readers collect.
 * Flags: 2 adds the extended system fields, 1 marks a debug report. A fact whose reader fails is left out.
 */
public final class DeviceInfoCollector {
    private static final DeviceInfoCollector INSTANCE = new DeviceInfoCollector();

    public static DeviceInfoCollector getInstance() {
        return INSTANCE;
    }

    /** The id kept in the id files. */
    public String getStoredId() {
        return DeviceIdCollector.getInstance().readFileId();
    }

    public String buildReport(final int flags) {
        JSONObject report = new JSONObject();
        final DeviceIdCallback ids = new DeviceIdCallback();
        // The two readers run in order on the same holder; if either throws, the whole "ids" key
        // is left out, not just that reader's part.
        put(report, "ids", () -> {
            AppUidReader.reportAppUid(ids);
            DeviceIdCollector.getInstance().fillDeviceInfo(ids);
            return ids.values;
        });
        put(report, "vendorId", () -> DeviceIdCollector.getInstance().getVendorId());
        // One reader instance supplies both the "deviceId" and the "cell" keys.
        final CellInfoReader cell = new CellInfoReader();
        put(report, "deviceId", cell::getDeviceId);
        put(report, "cell", cell::getCellInfo);
        put(report, "sensors", SensorListCollector::getSensorSummaries);
        put(report, "sticky", StickyIntentInfo::getStickyExtras);
        put(report, "packageName", AppSignatureInfo::getPackageName);
        put(report, "versionName", AppSignatureInfo::getVersionName);
        put(report, "targetSdk", AppSignatureInfo::getTargetSdkVersion);
        put(report, "debuggable", AppSignatureInfo::getDebuggableFlag);
        put(report, "certificate", () -> AppSignatureInfo.getCertificateSubject(AppSignatureInfo.getPackageSignature()));
        put(report, "signature", AppSignatureInfo::collectSignatureInfo);
        put(report, "detector", () -> DeviceDetector.buildInfo(Build.MODEL, Build.HARDWARE));
        // Bit 2 of flags picks the extended fields; for example, flags 3 gives true here and also
        // adds "debug", while flags 1 gives false here.
        put(report, "fields", () -> DeviceFieldReader.getStaticFields((flags & 2) != 0));
        if ((flags & 1) != 0) {
            put(report, "debug", () -> true);
        }
        return report.toString();
    }

    private static void put(JSONObject report, String name, Callable<Object> fact) {
        try {
            // Any Throwable from the reader, from wrap or from put is swallowed, and that key is
            // then absent from the report.
            report.put(name, JSONObject.wrap(fact.call()));
        } catch (Throwable ignored) {
        }
    }
}
