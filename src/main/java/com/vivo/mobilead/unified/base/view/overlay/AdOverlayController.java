/*
 * Drives the end card of a reward video. bindViews looks up the template's named virtual views
 * once, and bindAdInfo stores the ad and its report data and may start loading a cover bitmap. The
 * show, dismiss and player methods then switch those views between the player and a background
 * image. The cover goes through loadImage and then applyBlurEffect, which stores a blurred copy in
 * blurBitmap; showBackground prefers that copy over the disk cache and a bundled asset. Any view
 * field may be null when the template lacks that view, so each method checks before use.
 * bindAdInfo must run before showBackground, and so before showEndCard, because both read adModel
 * without a null check.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppInfo2;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.rewardvideo.RewardVideoView;
import com.vivo.mobilead.unified.base.view.rewardvideo.overlay.OverlayListener;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.virtualview.widget.PlayerView;
import com.vivo.mobilead.unified.base.vaf.view.AdStarView;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.AssetUtils;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.media.cache.ResourceLoader;
import com.vivo.mobilead.util.media.cache.callback.ImageLoadCallback;

import app.shield.strings.codec.decoder.StringDecoder;
import app.shield.strings.codec.decoder.StringDecoder2;

public class AdOverlayController {

    private ViewBase backgroundImageView;
    private AdTextView endCardView;
    private ViewBase ratingLayout;
    private ViewBase backgroundView;
    private AdStarView ratingView;
    private PlayerView playerView;
    private Context context;
    /**
     * Set by applyBlurEffect's callback and null until then; showBackground falls back to other
     * sources while it is null or recycled.
     */
    private Bitmap blurBitmap;
    public NativeText clickText;
    private NativeImage iconImage;
    private NativeText sourceText;
    private NativeText descriptionText;
    private NativeImage pictureImage;
    private NativeText ratingText;

    private AdModel adModel;
    private BackUrlInfo backUrlInfo;
    /**
     * Report data from bindAdInfo, passed unchanged to the player by startPlayer; reportKey also
     * goes to the listener in showEndCard.
     */
    private String reportKey;
    private int reportType;
    private int reportSource;

    public AdOverlayController(Context context) {
        this.context = context;
    }

    /**
     * Starts the cover load only when the ad has no media path; otherwise blurBitmap stays null
     * and showBackground uses its fallbacks.
     */
    private void ensureImageLoaded() {
        if (TextUtils.isEmpty(adModel.getMediaPath())) {
            loadImage(adModel);
        }
    }

    public void setPlayerMuted(boolean muted) {
        if (playerView != null) {
            playerView.setMuted(muted);
        }
    }

    public boolean isClickTextVisible() {
        // State 1 is the one showClickText and showClickButton set, so this reports whether the
        // click text was shown; it is false when no click text was bound.
        return clickText != null && clickText.getVisibility() == 1;
    }

    public boolean isBackgroundVisible() {
        return backgroundView != null && backgroundView.getVisibility() == 1;
    }

    public void pausePlayer() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    /**
     * Hands the bound ad model to the AdTextView found in bindViews; it does nothing if bindViews
     * found none.
     */
    public void reportEndCardShown() {
        if (endCardView != null ) {
            endCardView.bindAdData(adModel);
        }
    }

    public void startPlayer() {
        if (playerView != null) {
            playerView.start(adModel, reportKey, backUrlInfo, reportType, reportSource);
        }
    }

    public void stopPlayer() {
        if (playerView != null) {
            playerView.stop();
        }
    }

    public void showClickButton() {
        if (clickText != null) {
            clickText.setVisibility(1);
        }
    }

    /**
     * Shows the background layer and its image, puts the player in state 2, and then paints the
     * image with the best bitmap available at call time.
     */
    public void showBackground() {
        if (backgroundView != null) {
            backgroundView.setVisibility(1);
        }
        if (backgroundImageView != null) {
            backgroundImageView.setVisibility(1);
        }

        if (playerView != null) {
            playerView.setVisibility(2);
        }

        //设置背景
        AdInfo adInfo = adModel.getAdInfo();
        // The landing URL serves as the cache key for the cover; a missing AdInfo gives an empty
        // key, which skips the cache lookup.
        String imageUrl = adInfo == null ? "" : adInfo.getLandingUrl();
        Bitmap bitmap = blurBitmap;
        // Prefers the blurred bitmap; when the blur has not finished or its bitmap was recycled,
        // it reads the disk cache and then a bundled asset, so a blur that finishes later is used
        // only on the next call.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = TextUtils.isEmpty(imageUrl) ? null : DiskCacheManager.getInstance().getBitmap(imageUrl);
            if (bitmap == null) {
                bitmap = AssetUtils.loadBitmap(context, StringDecoder2.decode(new byte[]{},3));
            }
        }
        // If every source fails, nothing is painted and the image view keeps what it had.
        if (bitmap != null) {
            // Tile the image as a shader depending on its aspect ratio
            Paint paint = null;
            // Tiling is used only when the bitmap's shape matches the screen. In portrait a
            // 720x1280 bitmap is tiled, while a 1280x720 one is set as a plain background image;
            // landscape reverses this, and a square bitmap is tiled in both.
            if (ScreenUtils.isPortrait(context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
            if (backgroundImageView != null) {
                if (paint != null) {
                    backgroundImageView.setShaderPaint(paint);
                } else {
                    backgroundImageView.setBackgroundImg(bitmap);
                }
            }
        }

    }

    /**
     * Shows the player over the background layer and hides the background image; it rewinds to 0
     * before resuming, so the video replays from its start.
     */
    public void showPlayer() {
        if (backgroundView != null) {
            backgroundView.setVisibility(1);
        }
        if (backgroundImageView != null) {
            backgroundImageView.setVisibility(2);
        }

        if (playerView != null) {
            playerView.setVisibility(1);
            playerView.seekTo(0);
            playerView.resume();
        }
    }

    public void hideBackground() {
        if (backgroundView != null) {
            backgroundView.setVisibility(2);
        }
    }

    public void showClickText() {
        if (clickText != null) {
            clickText.setVisibility(1);
        }
    }

    /**
     * Does nothing when view is null. backgroundView, backgroundImageView and ratingLayout are
     * reassigned on each call, while the typed fields are overwritten only when a view of the
     * right type is found, so a later call without a match keeps the earlier view.
     */
    public void bindViews(RewardVideoView rewardVideoView, ViewBase view) {
        if (view == null) {
            return;
        }
        backgroundView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 8));
        backgroundImageView = view.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 87));
        // Both background layers start in state 0 until showBackground or showPlayer changes them.
        if (backgroundView != null) {
            backgroundView.setVisibility(0);
        }
        if (backgroundImageView != null) {
            backgroundImageView.setVisibility(0);
        }

        ViewBase player = view.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 23));
        if (player instanceof PlayerView) {
            playerView = (PlayerView) player;
        }

        // This container is searched only for the description and picture views; the endCardView
        // field is set from a separate lookup further down.
        ViewBase endCardView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 121));
        if (endCardView != null) {
            ViewBase descriptionText = endCardView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 179));
            if (descriptionText instanceof NativeText) {
                this.descriptionText = (NativeText) descriptionText;
            }
            ViewBase pictureImage = endCardView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 113));
            if (pictureImage instanceof NativeImage) {
                this.pictureImage = (NativeImage) pictureImage;
            }

            // The bottom layout is put in state 2 here, and nothing in this class changes it
            // later.
            ViewBase bottomLayout = endCardView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 69));
            if (bottomLayout != null) {
                bottomLayout.setVisibility(2);
            }
        }


        ViewBase clickText = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 212));
        if (clickText instanceof NativeText) {
            final NativeText clickTextView = (NativeText) clickText;
            this.clickText = clickTextView;
            View nativeView = this.clickText.getNativeView();
            if (nativeView != null) {
                // Returning the clickable flag on ACTION_DOWN means the rest of the gesture
                // reaches this listener only when the text is clickable; ACTION_UP then calls
                // onCloseClick on the reward video view and consumes the event.
                nativeView.setOnTouchListener(new View.OnTouchListener(){
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        boolean isClick = false;
                        if (clickTextView.isClickable() || clickTextView.isClick2()) {
                            isClick = true;
                        }

                        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                            return isClick;
                        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                            if (isClick) {
                                if(rewardVideoView != null){
                                    rewardVideoView.onCloseClick();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // Text from the template takes precedence; the default label is set only when the text
            // is empty.
            if (com.vivo.advv.TextUtils.isEmpty(this.clickText.getText())) {
                this.clickText.setText(StringDecoder.decode(new byte[]{},251));
            }
        }

        ViewBase adTextView = view.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 40));
        if (adTextView instanceof AdTextView) {
            this.endCardView = (AdTextView) adTextView;
        }

        ViewBase ratingView = view.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 81));
        if (ratingView instanceof AdStarView) {
            this.ratingView = (AdStarView) ratingView;
        }
        ViewBase ratingText = view.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 137));
        if (ratingText instanceof NativeText) {
            this.ratingText = (NativeText) ratingText;
        }
        ViewBase sourceText = view.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 251));
        if (sourceText instanceof NativeText) {
            this.sourceText = (NativeText) sourceText;
        }
        ViewBase iconImage = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 142));
        if (iconImage instanceof NativeImage) {
            this.iconImage = (NativeImage) iconImage;
        }
        // Hidden only in updateAdInfo, when the ad has no app detail.
        ratingLayout = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 113));
    }


    public void setPlayerVisible(boolean mVisible) {
        if (playerView != null) {
            playerView.setVisible(mVisible);
        }
    }

    /**
     * Contexts that are not activities count as not finishing, so the blur result is still kept
     * for them.
     */
    private boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    public void setPlayerAutoPlay(boolean autoPlay) {
        if (playerView != null) {
            playerView.setAutoPlay(autoPlay);
        }
    }

    public void setPlayerState(int state) {
        if (playerView != null) {
            playerView.setState(state);
        }
    }

    /**
     * adModel must not be null, because it is dereferenced here and in ensureImageLoaded; the
     * cover load can start here, before any view is shown.
     */
    public void bindAdInfo(AdModel adModel,  String reportKey, BackUrlInfo backUrlInfo, int reportType, int reportSource) {
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.reportKey = reportKey;
        this.adModel.getType();
        this.reportType = reportType;
        this.reportSource = reportSource;
        ensureImageLoaded();
    }

    /**
     * A null bitmap puts the picture in state 2 instead of clearing it, and an empty title leaves
     * the existing description text.
     */
    public void setImageAndText(String title, Bitmap bitmap) {
        if (bitmap != null) {
            if (pictureImage != null) {
                pictureImage.setBitmap(bitmap);
            }
        } else {
            if (pictureImage != null) {
                pictureImage.setVisibility(2);
            }
        }

        if (descriptionText != null && !TextUtils.isEmpty(title)) {
            descriptionText.setText(title);
        }
    }

    /**
     * Fills the rating, source and icon from the app detail, or puts all five app views in state 2
     * when there is no app detail; with a null adModel it does nothing.
     */
    public void updateAdInfo(Context context) {
        if (adModel == null) {
            return;
        }
        AppInfo2 appInfo = adModel.getAppDetail();
        if (appInfo != null) {
            // The rating is clamped to 4 through 5: 3.2 shows as 4.0, 5.5 as 5.0, and 4.6 stays
            // 4.6.
            float rating = appInfo == null ? 4.0f : appInfo.getRating();
            if (rating < 4) {
                rating = 4;
            }
            if (rating > 5) {
                rating = 5;
            }
            if (ratingView != null) {
                ratingView.setRating(rating);
            }
            if (ratingText != null) {
                // Each view is filled only when the template left it empty, so template values are
                // never overwritten.
                if (com.vivo.advv.TextUtils.isEmpty(ratingText.getText())) {
                    ratingText.setText("" + rating);
                }
            }
            if (sourceText != null) {
                if (com.vivo.advv.TextUtils.isEmpty(sourceText.getText())) {
                    // With an empty privacy URL the source text stays empty.
                    String privacyUrl = appInfo.getPrivacyUrl();
                    if (!com.vivo.advv.TextUtils.isEmpty(privacyUrl)) {
                        sourceText.setText(privacyUrl + StringDecoder.decode(new byte[]{},194));
                    }
                }
            }
            if (iconImage != null) {
                if (com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                    Drawable drawable = AssetUtils.getDrawable(context, StringDecoder.decode(new byte[]{},12));
                    iconImage.setImageDrawable(drawable, true);
                }
            }
        } else {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (ratingText != null) {
                ratingText.setVisibility(2);
            }
            if (ratingLayout != null) {
                ratingLayout.setVisibility(2);
            }
            if (sourceText != null) {
                sourceText.setVisibility(2);
            }
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        }
    }

    public void setPlayerListener(PlayerListener playerListener) {
        if (playerView != null) {
            playerView.setListener(playerListener);
        }
    }

    public void destroyPlayer() {
        if (playerView != null) {
            playerView.destroy();
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(final AdModel adModel) {
        // Only material types 2, 8 and 12 get a cover, and an ad without AdInfo returns before the
        // type is checked.
        int materialType = adModel.getType();
        AdInfo adInfo = adModel.getAdInfo();
        if (adInfo == null) {
            return;
        }

        final String imageUrl = adInfo.getLandingUrl();

        if (materialType == 2
                || materialType == 8 ||
                materialType == 12) {
            // Async ads load through ResourceLoader, whose callback can arrive after
            // showBackground has already run. Other ads read the disk cache synchronously, which
            // can give null, and applyBlurEffect ignores a null bitmap.
            if (adModel.isLoadAsync()) {
                ResourceLoader.getInstance().load(imageUrl, new ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(String url, Bitmap bitmap) {
                        applyBlurEffect(bitmap);
                    }
                });
            } else {
                Bitmap bitmap = DiskCacheManager.getInstance().getBitmap(imageUrl);
                applyBlurEffect(bitmap);
            }
        }
    }

    /**
     * Blurs only when the ad has app detail with a non-zero position and the bitmap's shape
     * matches the screen by the same rule showBackground uses for tiling; otherwise blurBitmap
     * keeps its current value.
     */
    private void applyBlurEffect(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        if (adModel.getAppDetail() == null) {
            return;
        }

        if (adModel.getAppDetail().getPosition() == 0) {
            return;
        }

        boolean isHorizontalMatch = ScreenUtils.isPortrait(context) ?
                bitmap.getWidth() <= bitmap.getHeight() :
                bitmap.getWidth() >= bitmap.getHeight();

        if (isHorizontalMatch) {
            BlurUtils.blur(bitmap, 1.0f, 20, new BlurUtils.Callback() {
                @Override
                public void onSuccess(Bitmap b) {
                    // A result that arrives after the activity began finishing is dropped, as is a
                    // null or recycled one.
                    if (!isActivityFinishing(context) && b != null && !b.isRecycled()) {
                        blurBitmap = b;
                    }
                }

                @Override
                public void onFailure() {
                    Logger.log(StringDecoder2.decode(new byte[]{},218), StringDecoder2.decode(new byte[]{},207));
                }
            });
        }
    }

    // The end card as the reward video view drives it: shown over the video when it ends, with the
    // player or the blurred cover, and dismissed when the video goes on.

    private OverlayListener listener;
    /**
     * Set by showEndCard and cleared by dismissEndCard; isEndCardShowing and isEndCardPlaying read
     * it.
     */
    private boolean endCardShowing;
    /**
     * When true and a player exists, showEndCard plays the video instead of showing the cover.
     */
    private boolean interactive;

    public void setListener(OverlayListener listener) {
        this.listener = listener;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public void setShowType(int showType) {
    }

    /** Readies the end card's player (not to play by itself); its cover was loaded when the ad was bound (bindAdInfo). */
    public void load() {
        setPlayerAutoPlay(false);
    }

    /** Lays the end card out before it shows: its background and click text, the player hidden. */
    public void prepareEndCard() {
        showBackground();
        showClickText();
    }

    /**
     * Hides the background layer and the player without changing endCardShowing or notifying the
     * listener.
     */
    public void resetLayout() {
        hideBackground();
        setPlayerVisible(false);
    }

    /**
     * Marks the card as shown before choosing its content; with no player, or when not
     * interactive, it falls back to the cover, which needs a bound adModel. The listener receives
     * the reportKey given to bindAdInfo.
     */
    public void showEndCard() {
        endCardShowing = true;
        if (playerView != null && interactive) {
            showPlayer();
            startPlayer();
        } else {
            showBackground();
        }
        showClickText();
        if (listener != null) {
            listener.onEndCardShow(reportKey);
        }
    }

    /** The page after the video: the end card, with the ad's click button. */
    public void showEndPage() {
        showEndCard();
        showClickButton();
    }

    /**
     * Stops the player, hides the background layer and then notifies the listener; the click text
     * and the background image keep their current state.
     */
    public void dismissEndCard() {
        endCardShowing = false;
        stopPlayer();
        hideBackground();
        if (listener != null) {
            listener.onEndCardHide();
        }
    }

    public boolean isEndCardShowing() {
        return endCardShowing;
    }

    /**
     * True only while the card is shown and the player is in state 1, which showPlayer sets; a
     * card showing only the cover returns false.
     */
    public boolean isEndCardPlaying() {
        return endCardShowing && playerView != null && playerView.getVisibility() == 1;
    }

    public void resumeEndCard() {
        if (playerView != null) {
            playerView.resume();
        }
    }
}
