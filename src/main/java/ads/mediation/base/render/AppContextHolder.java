/*
 * Binds an image to the ad container that AdManager holds for a request and writes the image's
 * pixel width and height into the ad data's headers. A request with no container is reported as
 * having no ad. When the container lists image URLs, the first one is fetched through ImageCache
 * and the result is applied later in the callback. Otherwise a bitmap that is already set is
 * measured at once, and a container with nothing renderable is reported as a failure.
 */
package ads.mediation.base.render;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import ads.mediation.base.AdRequest;
import ads.mediation.core.base.AdManager;
import app.ads.banner.container.AdContainer;
import app.cache.timing.LogUtils;
import app.image.cache.ImageCache;
import ads.support.text.codec.impl.StringResolver;
import ads.support.text.codec.impl.TextDecoder;

/**
 * Only a static helper is defined here; no state is kept between calls.
 */
public class AppContextHolder {

    /**
     * Loads the first image of the matched ad (or reuses an already loaded one)
     * and records its size in the request headers.
     */
    public static void loadAd(AdRequest aiAdRequest) {
        // A null request is ignored without any callback.
        if (aiAdRequest != null) {
            AdContainer appContextHolder = AdManager.getInstance().getAdHolder(aiAdRequest);
            // Without a container there is nothing to render, so the request is told there is no
            // ad and the method stops.
            if (appContextHolder == null) {
                aiAdRequest.notifyNoAd(TextDecoder.decode(new byte[]{}, 10), StringResolver.decode(new byte[]{}, 251), "", "");
                return;
            }
            // URLs are checked before an existing bitmap, so a non-empty URL list starts a load
            // even when a bitmap is already set.
            if (appContextHolder.getImageUrls() != null && appContextHolder.getImageUrls().size() > 0) {
                String adUrl = (String) appContextHolder.getImageUrls().get(0);
                ImageCache.getInstance().load(AdManager.getInstance().getApplication(), adUrl, new ImageCache.LoadCallback() {

                    @Override
                    public void onSuccess(String url, Bitmap originBitmap) {
                        // The bitmap is stored only when none is set yet, so a later load keeps
                        // the first bitmap and skips the header update. A null bitmap also does
                        // nothing and reports no failure.
                        if (originBitmap != null && appContextHolder.getBitmap() == null) {
                            appContextHolder.setBitmap(originBitmap);
                            // Headers come from the container's own ad data, which need not be the
                            // request passed in; the log lines below use the passed request's type
                            // and position id.
                            AdRequest adRequest = appContextHolder.getAdData();
                            if (adRequest != null) {
                                HashMap<String, String> adHeaders = adRequest.getHeaders();
                                if (adHeaders != null) {
                                    // For example, a 640x360 bitmap writes "640" and "360" as
                                    // header values.
                                    String realWidth = String.valueOf(originBitmap.getWidth());
                                    adHeaders.put(StringResolver.decode(new byte[]{}, 118), realWidth);
                                    String realHeight = String.valueOf(originBitmap.getHeight());
                                    adHeaders.put(StringResolver.decode(new byte[]{}, 14), realHeight);
                                    String referer = StringResolver.decode(new byte[]{}, 36) + aiAdRequest.getType() + StringResolver.decode(new byte[]{}, 234) + aiAdRequest.getPosId();
                                    LogUtils.log(TextDecoder.decode(new byte[]{}, 8), referer);
                                    String appLogActiveSource = TextDecoder.decode(new byte[]{}, 163) + originBitmap.getWidth() + TextDecoder.decode(new byte[]{}, 21) + originBitmap.getHeight();
                                    LogUtils.log(StringResolver.decode(new byte[]{}, 46), appLogActiveSource);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure2(String url, String error) {
                        // A failed load is reported to the passed request with the URL and the
                        // error text joined into one message.
                        aiAdRequest.notifyFailure(TextDecoder.decode(new byte[]{}, 46), TextDecoder.decode(new byte[]{}, 207) + url + StringResolver.decode(new byte[]{}, 154) + error, "", "");
                    }
                });
            } else if (appContextHolder.getBitmap() != null) {
                // With no URLs but a bitmap already present, the sizes are recorded synchronously
                // without a load.
                AdRequest adRequest = appContextHolder.getAdData();
                if (adRequest != null) {
                    HashMap<String, String> adHeaders = adRequest.getHeaders();
                    if (adHeaders != null) {
                        String realWidth = String.valueOf(appContextHolder.getBitmap().getWidth());
                        adHeaders.put(TextDecoder.decode(new byte[]{}, 104), realWidth);
                        String realHeight = String.valueOf(appContextHolder.getBitmap().getHeight());
                        adHeaders.put(StringResolver.decode(new byte[]{}, 92), realHeight);
                    }
                }
            } else if (TextUtils.isEmpty(appContextHolder.getContent()) && appContextHolder.getExtraData() == null && !TextUtils.equals(appContextHolder.getAdType(), StringResolver.decode(new byte[]{}, 22))) {
                aiAdRequest.notifyFailure(StringResolver.decode(new byte[]{}, 126), TextDecoder.decode(new byte[]{}, 143), "", "");
            }
        }
    }
}
