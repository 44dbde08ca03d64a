/*
 * Base FrameLayout for overlay ads that ties an AdContainer, its AdRequest and a close listener
 * together. The constructor pulls the request from the container and calls the subclass's initView
 * only when ad data exists. showAd then checks that state and hands off to the subclass's loadAd.
 * release tears down the animator, child views and bitmap reference. When asked to close, it also
 * notifies the listener, reports close events, destroys the container and clears the shared
 * references. Both destroy and the close control end in release(1).
 */
package app.ads.banner.container.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ads.banner.container.AdContainer;
import app.ads.banner.container.ContainerHolder;
import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;
import app.cache.timing.LogUtils;
import app.ads.base.util.ui.AppContextHolder;
import app.common.lib.text.codec.StringDecoder;
import app.common.lib.text.codec.StringDecoder2;

public abstract class BaseOverlayLayout extends FrameLayout implements OverlayLayoutHolder {

    // 广告数据
    public AdRequest request;
    // 广告容器状态回调
    public AppEntry listener;
    public ContainerHolder.OverlayLayoutIds layoutIds;
    // 广告容器
    public AdContainer container;
    /**
     * Cleared together with removeAllViews during release, so it should mirror the views added as
     * children.
     */
    public List<View> views = new ArrayList<>();
    public boolean lastWidth;
    public Bitmap bitmap;
    public List<AdRequest> adRequests;
    public List<AdContainer> adContainers;
    public Animator animator;

    public BaseOverlayLayout(Context context, AdContainer adContainer) {
        this(context, null, adContainer);
    }

    public BaseOverlayLayout(Context context, AttributeSet attrs, AdContainer adContainer) {
        this(context, attrs, 0, adContainer);
    }

    /**
     * initView runs from here, before any subclass field initializers have run. Without ad data,
     * request stays null and showAd later refuses to show.
     */
    public BaseOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr, AdContainer adContainer) {
        super(context, attrs, defStyleAttr);
        container = adContainer;
        if (adContainer != null && container.getAdData() != null) {
            container = adContainer;
            request = adContainer.getAdData();
            initView();
        }
    }

    @Override
    public void setListener(AppEntry listener) {
        this.listener = listener;
    }

    @Override
    public void showAd(AdShowParams adShowParams) {
        // With no ad data there is nothing to load, so it only logs a warning.
        if (request == null) {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 117));
            return;
        }
        // 已经添加到父视图时不再重复展示
        if (getParent() != null) {
            // Besides logging, the repeated attempt is reported as an error through the request.
            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 22) + this);
            request.reportError(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 235), "", "");
            return;
        }
        // Subclasses decide how the ad is loaded and bound.
        loadAd(adShowParams);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Only close == 1 does the full teardown. Any other value, for example release(0), removes
     * visuals but keeps the listener, request and container.
     */
    public void release(int close) {
        // Each stage has its own try, so a failure in one stage does not skip the later ones.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            LogUtils.logError(StringDecoder2.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 8), e);
        }
        try {
            removeAllViews();
            AppContextHolder.setOverlay(this);
            views.clear();
        } catch (Exception e) {
            LogUtils.logError(StringDecoder.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 125), e);
        }
        // Only the field is dropped here; the bitmap itself is not recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        if (close == 1) {
            try {
                if (listener != null) {
                    listener.onClose();
                }
                if (request != null) {
                    // An id of -1 takes the other path, which reports CLOSE, DISMISS and COMPLETE
                    // directly with values read from the request's params and its position id.
                    if (request.getId() != -1) {
                        request.reportClose();
                    } else {
                        AdRequest.report(request.getParam(StringDecoder2.decode(new byte[]{}, 213)), AdRequest.Event.CLOSE, request.getPosId());
                        AdRequest.report(request.getParam(StringDecoder.decode(new byte[]{}, 128)), AdRequest.Event.DISMISS, request.getPosId());
                        AdRequest.report(request.getParam(StringDecoder2.decode(new byte[]{}, 66)), AdRequest.Event.COMPLETE, request.getPosId());
                    }
                    // Runs in both branches, after the close events have been reported.
                    request.onClosed();
                }
            } catch (Exception e) {
                LogUtils.logError(StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 160), e);
            }

            try {
                // Because container, listener and request are nulled here, a second release(1)
                // finds nothing to notify or report. Calling destroy twice therefore closes only
                // once.
                if (container != null) {
                    container.destroy();
                    container = null;
                }
                listener = null;
                layoutIds = null;
                request = null;
            } catch (Exception e) {
                LogUtils.logError(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 208), e);
            }
        }
    }

    /** Puts the overlay's close control into the given layout: closing releases the ad and reports it closed. */
    public void attachLayout(ViewGroup layout) {
        TextView close = new TextView(getContext());
        close.setText("Close");
        // A tap goes through destroy, which is a full release(1).
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
        layout.addView(close);
    }

    public abstract void initView();

    public abstract void addContentView(View childView);

    public abstract boolean isReady();

    public abstract void loadAd(AdShowParams adShowParams);

    public abstract void bindAd(AdShowParams adShowParams);

    public abstract String getAdType();

    public abstract void setHolder(ContainerHolder holder);

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void onAdLoaded(AdShowParams adShowParams, String adType);

    @Override
    public void onClick() {

    }

    @Override
    public void destroy() {
        release(1);
    }

}
