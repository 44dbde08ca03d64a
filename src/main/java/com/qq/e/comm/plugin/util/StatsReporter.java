/*
 * Builds ReportRequest objects with fixed event ids and hands them to EventReporter: each takes a
 * timestamp, a count stored as the request type, a message and an optional callback.
 * reportWithNetwork also attaches the current network connection value from the device status,
 * read at call time.
 */
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.report.EventReporter;
import com.qq.e.comm.plugin.report.ReportCallback;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.report.ReportRequest;

import app.protect.strings.codec.runtime.StringDecoder2;

public class StatsReporter {

  public static void reportWithNetwork(long timestamp, int count, String msg, ReportCallback callback) {
    ReportRequest request = new ReportRequest(2020001).setTimestamp(timestamp).setType(count);
    request.setCallback(callback);
    // Read when the report is built, not when it is sent.
    final int type = GDTADManager.getInstance().getDeviceStatus().getNetworkType().getConnValue();
    request.setParams(new ReportParams()
            .put(StringDecoder2.instanceRegistry(new byte[] {
      27, 111
    }, 117), type).put(StringDecoder2.instanceRegistry(new byte[] {}, 154), msg));
    EventReporter.report(request);
  }

  public static void reportEvent(long timestamp, int count, String msg, ReportCallback callback) {
    ReportRequest request = new ReportRequest(2020002).setTimestamp(timestamp).setType(count);
    request.setCallback(callback);
    request.setParams(new ReportParams()
            .put(StringDecoder2.instanceRegistry(new byte[] {}, 133), msg));
    EventReporter.report(request);
  }
}
