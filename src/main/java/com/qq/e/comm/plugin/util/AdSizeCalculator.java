/*
 * Turns a requested ADSize into a width/height pair bounded by the screen, with both screen sides
 * taken from ScreenUtil.pxToDp of the screen's pixel size.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

import protect.runtime.strings.codec.impl.StringDecoder;

/**
 * 根据广告尺寸与屏幕信息计算最终需要的广告尺寸
 */
public class AdSizeCalculator {

  public static Pair<Integer, Integer> clampAdSize(ADSize adSize, Context context) {
    // Non-positive sizes log a warning, except width -1 and height -2, which pass silently.
    if (adSize.getWidth() <= 0 && adSize.getWidth() != -1) {
      GDTLogger.w(
          StringDecoder.decode(new byte[]{},
              47), null);
    }
    if (adSize.getHeight() <= 0 && adSize.getHeight() != -2) {
      GDTLogger.w(
          StringDecoder.decode(new byte[]{},
              39), null);
    }
    int screenWidthDp = ScreenUtil.pxToDp(context, ScreenUtil.getScreenWidth(context));
    int screenHeightDp = ScreenUtil.pxToDp(context, ScreenUtil.getScreenHeight(context));
    // Example on a 360 by 640 screen: width -1 becomes 360, width 400 is capped to 360, height -2
    // becomes 0, and height 800 is capped to 640.
    int width = adSize.getWidth() <= 0 ? screenWidthDp : adSize.getWidth();
    int height = Math.max(adSize.getHeight(), 0);
    if (width > screenWidthDp) {
      width = screenWidthDp;
    }
    if (height > screenHeightDp) {
      height = screenHeightDp;
    }
    return new Pair(Integer.valueOf(width), Integer.valueOf(height));
  }
}
