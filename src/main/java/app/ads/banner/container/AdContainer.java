package app.ads.banner.container;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.base.AdRequest;
import adsdk.core.ads.vivo.DelegateCallback;
import adsdk.core.ads.vivo.RetryCallback;
import adsdk.core.util.common.view.ViewUtils;

/**
 * The loaded content of one ad request: the network's view of it, or its material (image addresses,
 * the loaded image, text), as the ad views show it.
 */
public class AdContainer {

    /** Told of the playing of a video ad's view. */
    public interface VideoListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoError(int code, String message);

        void onVideoAdComplete();
    }

    private final Application application;
    private final AdRequest adData;
    private final List<String> imageUrls = new ArrayList<>();
    private String tag;
    private View view;
    private Bitmap bitmap;
    private DelegateCallback delegate;
    private RetryCallback retry;

    public AdContainer(Application application, AdRequest adData) {
        this.application = application;
        this.adData = adData;
    }

    public AdRequest getAdData() {
        return adData;
    }

    public String getAdType() {
        return adData.getType();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** The network's own view of the ad. */
    public void bind(View view) {
        this.view = view;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The ad's text. */
    public String getContent() {
        return adData.getParam("content");
    }

    /** What the network gave beside the material: its own view of the ad. */
    public View getExtraData() {
        return view;
    }

    /** What listens to a video ad's playing: nothing. */
    public VideoListener getListener() {
        return null;
    }

    public void setDelegate(DelegateCallback delegate) {
        this.delegate = delegate;
    }

    public void setRetry(RetryCallback retry) {
        this.retry = retry;
    }

    /** Takes the ad's view off the screen and drops its material. */
    public void destroy() {
        ViewUtils.removeFromParent(view);
        view = null;
        bitmap = null;
        imageUrls.clear();
    }
}
