package com.qq.e.comm.plugin.util;

import com.qq.e.comm.managers.GDTADManager;

import protect.runtime.strings.codec.impl.StringDecoder;
import protect.runtime.strings.codec.impl.StringDecryptor;

/**
 * 广告 SDK 使用的 Activity 类名。
 */
public class ActivityClassNames {
  
  /**
   * 获取 AD Activity 类名
   * 
   * @return ADActivity 的类名，未配置时返回默认值
   */
  public static String getAdActivityClass() {
    String clazz = GDTADManager.getInstance().getADActivityClazz();
    return clazz == null ? StringDecoder.decode(new byte[]{},
					193) : clazz;
  }

  /**
   * 获取横版 AD Activity 类名
   * 
   * @return LandscapeADActivity 类的类名，未配置时返回默认值
   */
  public static String getLandscapeAdActivityClass() {
    String clazz = GDTADManager.getInstance().getLandscapeADActivityClazz();
    return clazz == null ? StringDecoder.decode(new byte[]{},
					150) : clazz;
  }

  /**
   * 获取竖版 AD Activity 类名
   * 
   * @return PortraitADActivity 类的类名，未配置时返回默认值
   */
  public static String getPortraitAdActivityClass() {
    String clazz = GDTADManager.getInstance().getPortraitADActivityClazz();
    return clazz == null ? StringDecoder.decode(new byte[]{},
        144) : clazz;
  }

  /**
   * 获取 DownloadActivity 类名
   * 
   * @return DownloadActivity 类的类名，未配置时返回默认值
   */
  public static String getDownloadActivityClass() {
    String clazz = GDTADManager.getInstance().getDownLoadClazz();
    return clazz == null ? StringDecryptor.decrypt(new byte[]{},
        108) : clazz;
  }

  /**
   * 获取横版激励视频 RewardvideoLandscapeADActivity 类名
   * 
   * @return RewardvideoLandscapeADActivity 类的类名，未配置时返回默认值
   */
  public static String getRewardvideoLandscapeAdActivityClass() {
    String clazz =
        GDTADManager.getInstance().getRewardvideoLandscapeADActivityClazz();
    return clazz == null ? StringDecryptor.decrypt(new byte[]{},
        97) : clazz;
  }

  /**
   * 获取竖版激励视频 RewardvideoPortraitADActivity 类名
   * 
   * @return RewardvideoPortraitADActivity 类的类名，未配置时返回默认值
   */
  public static String getRewardvideoPortraitAdActivityClass() {
    String clazz =
        GDTADManager.getInstance().getRewardvideoPortraitADActivityClazz();
    return clazz == null ? StringDecoder.decode(new byte[]{},
        220) : clazz;
  }
}
