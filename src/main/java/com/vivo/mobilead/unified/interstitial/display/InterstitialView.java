/*
 * Builds the interstitial's layout in code: a media area holding a picture or a VideoView, an info
 * row with icon, title, detail text and action button, and close and feedback buttons on top.
 * setData fills it, layoutPortrait or layoutLandscape places it, and start fires once: for a
 * picture right after layout, for a video when it is prepared. Taps on the media or the button
 * become onClick calls carrying the press position. A repeating one-second task reports the
 * video's progress while it plays; pause, completion, error and destroy stop it.
 */
package com.vivo.mobilead.unified.interstitial.display;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.vivo.ad.feedback.dialog.FeedbackDialogBuilder;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppInfo2;
import com.vivo.ad.view.DialogView;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.report.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdCallback;
import com.vivo.mobilead.unified.base.view.overlay.AdWebView;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.widget.ClickAreaView;

/**
 * The interstitial's view: the ad's picture or video with its title and action button, a close
 * button, the app's details and feedback links, and the ad's light interactive components. It tells
 * its callback when the ad starts to show, each click, the video's progress and the close.
 */
public class InterstitialView extends FrameLayout implements ClickAreaView {

    /**
     * Every call to this callback is guarded by a null check, so the view works with no callback
     * set.
     */
    public interface InterstitialViewCallback {
        void onClick(View view, int downX, int downY, int upX, int upY, double widthRatio, double heightRatio,
                     boolean channelClick, boolean jumpDirectly, int operType, int actionType, boolean cnnAll,
                     ClickInfo clickInfo);

        void onAdClose();

        void onReleased();

        void onPrepared();

        void onStatusChanged(int responseCode);

        void onVideoCompletion();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onProgressChanged(int progress);

        void onVideoError(int what, int extra, String errorMsg);

        void onTimeUpdate(long currentDuration, long totalDuration);
    }

    private final Activity activity;
    private final String posId;
    private final FrameLayout mediaLayout;
    private final ImageView imageView;
    private final VideoView videoView;
    private final LinearLayout infoLayout;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView detailView;
    private final Button actionButton;
    private final TextView closeButton;
    private final TextView feedbackButton;
    private AdModel adModel;
    private InterstitialViewCallback callback;
    private AdWebView lightComponents;
    private DialogView.DialogListener dialogListener;
    private DialogInterface.OnShowListener feedbackShowListener;
    private DialogInterface.OnDismissListener feedbackDismissListener;
    private int clickArea;
    private boolean componentShowing;
    /**
     * Makes start() run once, so a second prepare or layout does not fire onVideoStart again.
     */
    private boolean started;
    /**
     * Local coordinates of the last ACTION_DOWN on either the media area or the button; both share
     * them, and the click listener reads them.
     */
    private int downX;
    private int downY;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Reports only while the video plays, but reposts itself every second regardless,
            // until removeCallbacks stops it.
            if (callback != null && videoView.isPlaying()) {
                // Whole seconds: 12,345 ms is reported as 12, while onTimeUpdate gets the raw
                // milliseconds.
                callback.onProgressChanged(videoView.getCurrentPosition() / 1000);
                callback.onTimeUpdate(videoView.getCurrentPosition(), videoView.getDuration());
            }
            postDelayed(this, 1000);
        }
    };

    public InterstitialView(Activity activity, String posId) {
        super(activity);
        this.activity = activity;
        this.posId = posId;
        setBackgroundColor(Color.WHITE);

        mediaLayout = new FrameLayout(activity);
        // a picture that is not in the cache shows as a plain grey block
        mediaLayout.setBackgroundColor(Color.LTGRAY);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mediaLayout.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new VideoView(activity);
        videoView.setVisibility(GONE);
        // The video starts hidden; setData swaps it in for the picture only for a video ad with a
        // URL.
        mediaLayout.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        infoLayout = new LinearLayout(activity);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(activity, 12);
        infoLayout.setPadding(padding, padding, padding, padding);
        iconView = new ImageView(activity);
        int iconSize = DensityUtils.dp2px(activity, 40);
        infoLayout.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        detailView = new TextView(activity);
        detailView.setTextColor(Color.DKGRAY);
        detailView.setTextSize(12);
        texts.addView(detailView);
        // A width of 0 with weight 1 gives the text column all the width the icon and button
        // leave.
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = padding;
        infoLayout.addView(texts, textsParams);
        actionButton = new Button(activity);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundColor(Color.rgb(0x41, 0x5f, 0xff));
        infoLayout.addView(actionButton);

        closeButton = new TextView(activity);
        closeButton.setText("Close");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        closeButton.setPadding(padding, padding / 2, padding, padding / 2);
        feedbackButton = new TextView(activity);
        feedbackButton.setText("Feedback");
        feedbackButton.setTextColor(Color.WHITE);
        feedbackButton.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        feedbackButton.setPadding(padding, padding / 2, padding, padding / 2);
        // Stays hidden until initFeedback.
        feedbackButton.setVisibility(GONE);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the callback runs, so getClickArea returns this tap's area from
                // inside the callback.
                clickArea = v == actionButton ? 2 : 1;
                if (callback != null) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // The first pair is the press on screen, which is the view's screen origin
                    // plus the local offset, and the second pair is the local offset. The ratios
                    // divide that offset by the view's size, giving 0 for an unmeasured view. A
                    // view at (100, 500), 400 wide, pressed at (100, 40) gives (200, 540) and a
                    // width ratio of 0.25. Only the button sets jumpDirectly and action type 2.
                    callback.onClick(InterstitialView.this, location[0] + downX, location[1] + downY, downX, downY,
                            v.getWidth() == 0 ? 0 : (double) downX / v.getWidth(),
                            v.getHeight() == 0 ? 0 : (double) downY / v.getHeight(),
                            false, v == actionButton, 1, v == actionButton ? 2 : 1, false, ClickInfo.CLICK);
                }
            }
        };
        OnTouchListener touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                }
                // Returning false lets normal touch handling continue, so the click listener still
                // fires.
                return false;
            }
        };
        mediaLayout.setOnClickListener(clickListener);
        mediaLayout.setOnTouchListener(touchListener);
        actionButton.setOnClickListener(clickListener);
        actionButton.setOnTouchListener(touchListener);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Only tells the callback; tearing the view down is left to destroy().
                    callback.onAdClose();
                }
            }
        });
        videoView.setOnPreparedListener(mp -> {
            if (callback != null) {
                callback.onPrepared();
            }
            // Video ads start here rather than after layout; start() ignores any later prepare.
            start();
        });
        videoView.setOnCompletionListener(mp -> {
            removeCallbacks(progressTask);
            if (callback != null) {
                callback.onVideoCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            removeCallbacks(progressTask);
            if (callback != null) {
                callback.onVideoError(what, extra, "");
            }
            // Returning true marks the error handled, so VideoView shows no error dialog and the
            // completion listener is not called as well.
            return true;
        });
    }

    public void setData(AdModel adModel) {
        this.adModel = adModel;
        titleView.setText(adModel.getTitle());
        AppInfo2 appInfo = adModel.getAppDetail();
        // A video ad with no URL falls through to the picture branch; a picture missing from the
        // cache leaves the grey block.
        if (getMaterialStyle() == 2 && appInfo != null && !TextUtils.isEmpty(appInfo.getVideoUrl())) {
            imageView.setVisibility(GONE);
            videoView.setVisibility(VISIBLE);
            videoView.setVideoPath(appInfo.getVideoUrl());
        } else if (adModel.getAdInfo() != null) {
            imageView.setImageBitmap(DiskCacheManager.getInstance().getBitmap(adModel.getAdInfo().getImageUrl()));
        }
        iconView.setImageBitmap(DiskCacheManager.getInstance().getBitmap(adModel.getIconUrl()));
        // The components are built here with the listener held at this moment, so
        // setLightComponentsListener must come first; they stay hidden until showLightComponents.
        if (AdInfoUtils.isInteractive(adModel)) {
            lightComponents = new AdWebView(activity);
            lightComponents.setVisibility(GONE);
            lightComponents.setLightComponentsListener(lightListener);
            lightComponents.bindAdModel(adModel, posId);
        }
    }

    public void setCallback(InterstitialViewCallback callback) {
        this.callback = callback;
    }

    private AdCallback lightListener;

    public void setLightComponentsListener(AdCallback listener) {
        this.lightListener = listener;
    }

    /** 1: a picture, 2: a video. */
    public int getMaterialStyle() {
        // Follows the ad's video flag alone, not whether a video URL exists.
        return adModel != null && adModel.isVideoType() ? 2 : 1;
    }

    public void layoutPortrait() {
        layout(LinearLayout.VERTICAL);
    }

    public void layoutLandscape() {
        layout(LinearLayout.HORIZONTAL);
    }

    private void layout(int orientation) {
        // Removing and re-adding everything fixes the stacking order: content at the bottom, light
        // components over it, and close and feedback on top so they stay tappable.
        removeAllViews();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(orientation);
        boolean portrait = orientation == LinearLayout.VERTICAL;
        // The media takes all remaining height in portrait and all remaining width in landscape;
        // the info row wraps its content on the other axis.
        content.addView(mediaLayout, portrait
                ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1)
                : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        content.addView(infoLayout, portrait
                ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (lightComponents != null) {
            addView(lightComponents, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(feedbackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        // Posting runs start() after this pass through the message queue, once the views are
        // attached; videos wait for onPrepared instead.
        if (getMaterialStyle() == 1) {
            // a picture starts to show as soon as it is laid out
            post(this::start);
        }
    }

    private void start() {
        if (started) {
            return;
        }
        started = true;
        if (getMaterialStyle() == 2) {
            videoView.start();
            post(progressTask);
        }
        if (callback != null) {
            // Fired for pictures as well, as the signal that the ad began to show.
            callback.onVideoStart();
        }
    }

    /** The action button's text, and the app's details, which open in a dialog that tells the listener. */
    public void setupButton(String text, DialogView.DialogListener listener, String posId) {
        // Stored so the detail click reads the latest listener; the posId argument, not the field,
        // goes to the dialog.
        this.dialogListener = listener;
        actionButton.setText(text);
        AppInfo2 appInfo = adModel == null ? null : adModel.getAppDetail();
        // Without app details, the detail text and its dialog link are left unset.
        if (appInfo != null) {
            detailView.setText(appInfo.getDeveloperName());
            detailView.setOnClickListener(v -> {
                DialogView dialog = new DialogView(activity, adModel, posId);
                dialog.setDialogListener(dialogListener);
                dialog.showWithType(1);
            });
        }
    }

    /** What comes after the video: the cover with the ad's icon, title, score and privacy link. */
    public void bindData(Bitmap logo, Bitmap videoCover, String iconUrl, String imageUrl, float score, String protocol,
                         AdModel adModel, String sourceText, String sourceAvatar, String adMark, boolean isAdMark,
                         boolean hasFullDownload, boolean jumpDirectly, String videoCoverUrl) {
        videoView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        // The given cover wins over the cached picture; if neither exists, the current picture
        // stays.
        Bitmap picture = videoCover != null ? videoCover : DiskCacheManager.getInstance().getBitmap(imageUrl);
        if (picture != null) {
            imageView.setImageBitmap(picture);
        }
        Bitmap icon = DiskCacheManager.getInstance().getBitmap(iconUrl);
        // The cached icon comes first, with the logo bitmap as fallback.
        iconView.setImageBitmap(icon != null ? icon : logo);
        StringBuilder detail = new StringBuilder();
        if (!TextUtils.isEmpty(sourceText)) {
            detail.append(sourceText);
        }
        // Parts are joined by single spaces, skipping empty ones: source "Store", score 4.5 and a
        // shown mark "Ad" give "Store 4.5 Ad"; a score of 0 is left out.
        if (score > 0) {
            detail.append(detail.length() > 0 ? " " : "").append(score);
        }
        if (isAdMark && !TextUtils.isEmpty(adMark)) {
            detail.append(detail.length() > 0 ? " " : "").append(adMark);
        }
        detailView.setText(detail);
    }

    public void setFeedBackShowListener(DialogInterface.OnShowListener listener) {
        this.feedbackShowListener = listener;
    }

    public void setFeedBackDismissListener(DialogInterface.OnDismissListener listener) {
        this.feedbackDismissListener = listener;
    }

    /** The feedback link, which opens the ad's feedback dialog. */
    public void initFeedback() {
        feedbackButton.setVisibility(VISIBLE);
        // The builder is made at tap time, so it uses whatever listeners are set by then.
        feedbackButton.setOnClickListener(v -> new FeedbackDialogBuilder(activity).withAd(adModel)
                .withSourceAppend(posId).withShowListener(feedbackShowListener)
                .withDismissListener(feedbackDismissListener).show(Gravity.CENTER, 0));
    }

    public void pause() {
        // Does nothing unless the video is playing, so a picture ad never gets onVideoPause.
        if (videoView.isPlaying()) {
            videoView.pause();
            removeCallbacks(progressTask);
            if (callback != null) {
                callback.onVideoPause();
            }
        }
    }

    public void resume() {
        // Restarts only a started video ad that is still on screen; after bindData hides the
        // video, resume does nothing.
        if (started && getMaterialStyle() == 2 && !videoView.isPlaying() && videoView.getVisibility() == VISIBLE) {
            videoView.start();
            post(progressTask);
            if (callback != null) {
                callback.onVideoResume();
            }
        }
    }

    public Object getLightInteractiveComponents() {
        return lightComponents;
    }

    public void showLightComponents() {
        if (lightComponents != null) {
            lightComponents.setVisibility(VISIBLE);
        }
    }

    public void closeLightComponents() {
        if (lightComponents != null) {
            lightComponents.setVisibility(GONE);
        }
        // Reset even when there are no components, so onBackPressed stops closing them.
        componentShowing = false;
    }

    public void setComponentShowing(boolean showing) {
        this.componentShowing = showing;
    }

    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    /** Where the last click was: 1 the picture, 2 the action button, or what the light components set. */
    @Override
    public int getClickArea() {
        return clickArea;
    }

    public int getCurrentPosition() {
        // Milliseconds, straight from the VideoView.
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public void onBackPressed() {
        // Closes only the components; it returns nothing, so the caller cannot tell whether the
        // press was used.
        if (componentShowing) {
            closeLightComponents();
        }
    }

    public void destroy() {
        // Progress reports stop before playback ends, and onReleased comes last, after the
        // components are destroyed.
        removeCallbacks(progressTask);
        videoView.stopPlayback();
        if (lightComponents != null) {
            lightComponents.destroy();
        }
        if (callback != null) {
            callback.onReleased();
        }
    }
}
