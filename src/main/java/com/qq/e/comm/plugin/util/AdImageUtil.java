/*
 * Resolves an image URL for an ad type and loads it into an ImageView through PayProcess.
 * getImageUrlForType first asks the settings object from GDTADManager for a type-specific key plus
 * a shared suffix. When that setting is missing or empty, it falls back to a built-in URL for the
 * same type group.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.image.PayProcess;

import protect.runtime.strings.codec.impl.StringDecoder;
import protect.runtime.strings.codec.impl.StringDecryptor;

public class AdImageUtil {

  /**
   * 加载默认图片
   */
  public static void loadDefaultImage(ImageView imageView) {
    PayProcess.getInstance().load(
        StringDecryptor.decrypt(new byte[]{}, 237),
        imageView);
  }

  /**
   * 根据广告类型加载对应图片
   */
  public static void loadImageForType(ImageView imageView, AdType adType) {
    String imageUrl = getImageUrlForType(adType);
    // A null view or an empty URL loads nothing.
    if (imageView != null && !TextUtils.isEmpty(imageUrl)) {
      PayProcess.getInstance().load(imageUrl, imageView);
    }
  }

  /**
   * 获取指定广告类型的图片URL，配置中没有时使用内置默认值
   */
  public static String getImageUrlForType(AdType adType) {
    String imageUrlKey;
    // Ordinals fall into three groups: 1–2, 4–7, and 3 together with every other value. adType
    // must be non-null because ordinal() is called on it.
    switch (AdTypeSwitchMap.$SwitchMap$com$qq$e$comm$plugin$b$f[adType.ordinal()]) {
      case 1:
      case 2:
        imageUrlKey = StringDecoder.decode(new byte[]{},
            47);
        break;
      case 3:
      default:
        imageUrlKey = StringDecryptor.decrypt(new byte[]{},
            202);
        break;
      case 4:
      case 5:
      case 6:
      case 7:
        imageUrlKey = StringDecryptor.decrypt(new byte[]{},
            151);
        break;
    }
    // A null settings object skips the lookup and goes straight to the default.
    SM sm = GDTADManager.getInstance().getSM();
    String remoteUrl = sm != null ? sm
        .getString(imageUrlKey + StringDecoder.decode(new byte[]{},
            45)) : null;
    if (!TextUtils.isEmpty(remoteUrl)) {
      return remoteUrl;
    }
    // This switch uses the same grouping as the first one, so each group's default matches its
    // settings key.
    switch (AdTypeSwitchMap.$SwitchMap$com$qq$e$comm$plugin$b$f[adType.ordinal()]) {
      case 1:
      case 2:
        return StringDecoder.decode(new byte[]{},
            65);
      case 3:
      default:
        return StringDecryptor.decrypt(new byte[]{},
            18);
      case 4:
      case 5:
      case 6:
      case 7:
        return StringDecryptor.decrypt(new byte[]{},
            96);
    }
  }
}
