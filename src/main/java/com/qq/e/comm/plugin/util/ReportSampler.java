/*
 * Decides once per call whether this install falls in a sampled percentage of ids: a non-empty id
 * whose hash modulo 100 falls below the configured threshold gets the SDK and plugin version tag
 * written to private preferences, otherwise the stored tag is removed. The threshold and tag are
 * read once at class load from GDTADManager, so later config changes are not seen until reload.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;

import app.protect.strings.codec.runtime.StringDecoder;
import app.protect.strings.codec.runtime.StringDecoder2;

public class ReportSampler {
  private volatile static ReportSampler instance = null;
  // sample rate in percent
  private static int sampleThreshold = GDTADManager.getInstance().getSM()
      .getInteger(StringDecoder2.instanceRegistry(new byte[] {}, 113), 0);
  private final static String sdkVersionTag = SDKStatus.getSDKVersion()
      + StringDecoder.timer(new byte[] {}, 134) + GDTADManager.getInstance().getPM().getPluginVersion();

  private ReportSampler() {}

  private void clearSavedVersion() {
    SharedPreferences sp = GDTADManager.getInstance().getAppContext().getApplicationContext()
        .getSharedPreferences(StringDecoder2.instanceRegistry(new byte[] {}, 115), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.remove(StringDecoder2.instanceRegistry(new byte[] {}, 83));
    editor.apply();
  }

  /**
   * Double-checked locking; the volatile field makes the published instance fully visible to other
   * threads.
   */
  public static ReportSampler getInstance() {
    if (instance == null) {
      synchronized (ReportSampler.class) {
        if (instance == null) {
          instance = new ReportSampler();
        }
      }
    }
    return instance;
  }

  private void saveVersion() {
    SharedPreferences sp = GDTADManager.getInstance().getAppContext().getApplicationContext()
        .getSharedPreferences(StringDecoder2.instanceRegistry(new byte[] {}, 19), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(StringDecoder2.instanceRegistry(new byte[] {}, 233), sdkVersionTag);
    editor.apply();
  }

  public void checkSample(String gdtSDKId) {
    try {
      // The remainder lies in -99..99, so abs gives 0..99; e.g. hash -1234 gives 34, sampled when
      // the threshold exceeds 34.
      if (!TextUtils.isEmpty(gdtSDKId) && Math.abs(gdtSDKId.hashCode() % 100) < sampleThreshold) {
        saveVersion();
      } else {
        clearSavedVersion();
      }
    } catch (Exception e) {
      // Preference or context failures are logged and never thrown to the caller.
      GDTLogger2.logFormat(StringDecoder.timer(new byte[] {}, 62) + e.getMessage());
    }
  }
}
