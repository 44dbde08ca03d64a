/*
 * Builds and fills an interstitial ad dialog on top of BaseAdDialog. The constructor fixes the
 * dialog width. initViews creates the whole view tree once. bindMaterial then shows, hides and
 * fills parts of that tree by material style, so it relies on views initViews made and must run
 * after it. There are two layouts: icon/image content inside mediaContainer on a white rounded
 * card, or a full-size backgroundImage on rootView. Taps, shakes and interact-widget clicks all
 * reach the shared adClickListener. dismiss reports offsets and shake distance read from the
 * widget or shake views.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppInfo2;
import com.vivo.ad.model.SensorConfig;
import com.vivo.ad.rating.RatingView;
import com.vivo.ad.view.ClickLinearLayout;
import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.ad.view.GifImageView;
import com.vivo.ad.view.InteractWidget;
import com.vivo.ad.view.OnADWidgetClickListener;
import com.vivo.ad.view.OnDirectClickListener;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.ShakeImageView;
import com.vivo.mobilead.listener.SimpleDialogListener;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.InstallView;
import com.vivo.mobilead.unified.base.view.interact.InteractListener;
import com.vivo.mobilead.unified.base.view.interact.InteractViewHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.AdTextHelper;
import com.vivo.mobilead.util.AssetUtils;
import com.vivo.mobilead.util.ChannelUtils;
import com.vivo.mobilead.util.ClickUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.broadcast.ReportUtils;
import com.vivo.mobilead.util.media.cache.ResourceLoader;
import com.vivo.mobilead.util.media.loader.callback.SimpleResourceCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

import app.strings.runtime.internal.decoder.StringDecoder;
import app.strings.runtime.internal.decoder.StringDecoder2;

/**
 * 插屏广告对话框
 */

public class AdDialog extends BaseAdDialog implements DialogInterface.OnShowListener, InteractListener {

    /**
     * Holds the main image, the optional secondary shake overlay and contentLayout; it is hidden
     * when bindMaterial picks the background-image layout.
     */
    private ClickRelativeLayout mediaContainer;
    private AdImageView mainImage;
    /**
     * Created only in bindMaterial's background-image branch when shake is enabled; dismiss
     * prefers its distance over secondaryShakeView's.
     */
    private ShakeImageView shakeView;
    /**
     * Created in initViews when shake is enabled and stacked over mainImage with the same size; it
     * only gets a bitmap in bindMaterial's large-image branch.
     */
    private ShakeImageView secondaryShakeView;
    /**
     * Reassigned by each InteractWidget creation in initViews and bindMaterial, so dismiss reads
     * offsets from whichever widget was made last.
     */
    private InteractWidget adWidget;

    /**
     * Vertical, horizontally centered column inside mediaContainer; its child order sets the
     * on-screen order of picture, title, optional rows, rating, mark and button.
     */
    private LinearLayout contentLayout;
    public ClickRelativeLayout pictureContainer;
    public GifImageView gifView;
    public TextView titleView;
    public TextView descView;

    private RatingView ratingView;
    public InstallView actionButton;

    /**
     * Fills rootView and is added after mediaContainer, so it draws on top; bindMaterial shows it
     * only for styles other than image-text, app and icon.
     */
    public AdImageView backgroundImage;

    //广告标识
    private View adMarkView;


    /**
     * Forwards every argument to the base dialog, then attaches the base contentView at a fixed
     * width with wrapping height.
     */
    public AdDialog(Context context, AdModel adItemData, AppInfo2 appInfo, AdParams adParams,
                    String adPosId, OnADWidgetClickListener adClickListener, SimpleDialogListener simpleDialogListener, int adStyle) {
        super(context, adItemData, appInfo, adParams, adPosId, adClickListener, simpleDialogListener, adStyle);

        // 260dp by default, widened to 276dp for small-channel ads, which get the extra price,
        // app-info and size rows in initViews.
        int dialogWidth = DensityUtils.dp2px(getContext(), 260);
        if (ChannelUtils.isSmallChannel(adItemData)) {
            dialogWidth = DensityUtils.dp2px(getContext(), 276);
        }

        setContentView(contentView, new ViewGroup.LayoutParams(
                dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * 获取背景带圆角的Drawable
     */
    private Drawable createRoundedDrawable(int color) {
        //背景设置了圆角
        int radius = DensityUtils.dp2px(getContext(), 3.33f);
        // Eight values, one x/y pair for each of the four corners, so every corner gets the same
        // 3.33dp radius; the null inset and inner radii give a solid rounded rectangle filled with
        // the given color.
        float[] outerRadius = {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * Shows or hides the source and developer texts; the null checks matter because only
     * addAppInfoRow creates them, and only for small-channel ads.
     */
    private void setFirstRowVisibility(int visibility) {
        if (appSourceText != null) {
            appSourceText.setVisibility(visibility);
        }
        if (appDeveloperText != null) {
            appDeveloperText.setVisibility(visibility);
        }

    }

    /**
     * Shows or hides sizeLabel and priceLabel, which exist only after addSizeRow and addPriceRow
     * have run on the small-channel path.
     */
    private void setSecondRowVisibility(int visibility) {
        if (sizeLabel != null) {
            sizeLabel.setVisibility(visibility);
        }
        if (priceLabel != null) {
            priceLabel.setVisibility(visibility);
        }
    }

    /**
     * Builds a clickable vertical block: a horizontal sub-row of source, permission and size
     * texts, with the developer text under it. It is appended to contentLayout wherever initViews
     * calls it, which is just before the action button.
     */
    private void addAppInfoRow() {
        ClickLinearLayout layout = new ClickLinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout subLayout = new LinearLayout(getContext());
        subLayout.setOrientation(LinearLayout.HORIZONTAL);
        appSourceText = new TextView(getContext());
        appSourceText.setGravity(Gravity.CENTER);
        appSourceText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 19)));
        // Each info text gets a 1dp blur shadow offset 1dp downward, parsed from a decoded color
        // string like its text color.
        appSourceText.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder2.decode(new byte[]{}, 220)));
        appSourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        appSourceText.setSingleLine();
        appSourceText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Source and permission texts keep 3dp to their right so the three sub-row texts don't
        // touch; the size text, last in the row, gets none.
        params.rightMargin = DensityUtils.dp2px(getContext(), 3);
        subLayout.addView(appSourceText, params);

        appPermissionText = new TextView(getContext());
        appPermissionText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 161)));
        appPermissionText.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decode(new byte[]{}, 206)));
        appPermissionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        appPermissionText.setSingleLine();
        appPermissionText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        subLp.rightMargin = DensityUtils.dp2px(getContext(), 3);
        subLayout.addView(appPermissionText, subLp);

        appSizeText = new TextView(getContext());
        appSizeText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 101)));
        appSizeText.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decode(new byte[]{}, 97)));
        appSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        appSizeText.setSingleLine();
        appSizeText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        subLayout.addView(appSizeText);

        appDeveloperText = new TextView(getContext());
        appDeveloperText.setGravity(Gravity.CENTER);
        appDeveloperText.setEllipsize(TextUtils.TruncateAt.END);
        appDeveloperText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        appDeveloperText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 188)));
        appDeveloperText.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder2.decode(new byte[]{}, 153)));

        layout.addView(subLayout);
        layout.addView(appDeveloperText);
        // Tag 8 with click area 1 matches the material views set up in initViews, so a tap
        // anywhere on this block is reported like a tap on the ad material.
        layout.setTag(8);
        layout.setClickArea(1);
        layout.setOnADWidgetClickListener(adClickListener);

        contentLayout.addView(layout, layoutParams);
    }

    /**
     * Builds a horizontal row pairing sizeLabel and sizeValue; initViews adds it after the action
     * button, so it sits below the button on small-channel ads.
     */
    private void addSizeRow() {
        ClickLinearLayout sizeLayout = new ClickLinearLayout(getContext());
        sizeLayout.setOrientation(LinearLayout.HORIZONTAL);
        sizeLabel = new TextView(getContext());
        sizeLabel.setEllipsize(TextUtils.TruncateAt.END);
        sizeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sizeLabel.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 194)));
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // tvLp is used for the whole row when it is added to contentLayout, not for sizeLabel: the
        // row is centered with 13dp above and 10dp below.
        tvLp.gravity = Gravity.CENTER;
        tvLp.topMargin = DensityUtils.dp2px(getContext(), 13);
        tvLp.bottomMargin = DensityUtils.dp2px(getContext(), 10);
        sizeLayout.addView(sizeLabel);

        sizeValue = new TextView(getContext());
        sizeValue.setEllipsize(TextUtils.TruncateAt.END);
        sizeValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sizeValue.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 10)));
        sizeLayout.addView(sizeValue);
        // Same tag 8 and area 1 as the other info rows, so taps route to the material click path.
        sizeLayout.setTag(8);
        sizeLayout.setClickArea(1);
        sizeLayout.setOnADWidgetClickListener(adClickListener);
        contentLayout.addView(sizeLayout, tvLp);
    }

    /**
     * Builds a centered horizontal row of two 20dp single-line texts. initViews adds it right
     * after the title, and bindMaterial later fills it with source name and permission text.
     */
    private void addPriceRow() {
        ClickLinearLayout priceLayout = new ClickLinearLayout(getContext());
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);
        priceLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        priceLabel = new TextView(getContext());
        priceLabel.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 139)));
        priceLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        priceLabel.setSingleLine();
        priceLabel.setEllipsize(TextUtils.TruncateAt.END);
        // 3dp right padding keeps priceLabel apart from priceValue, which follows it in the same
        // row.
        priceLabel.setPadding(0, 0, DensityUtils.dp2px(getContext(), 3), 0);
        priceLabel.setGravity(Gravity.CENTER);
        priceLayout.addView(priceLabel);

        priceValue = new TextView(getContext());
        priceValue.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 141)));
        priceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        priceValue.setSingleLine();
        priceValue.setEllipsize(TextUtils.TruncateAt.END);
        priceValue.setGravity(Gravity.CENTER);
        priceLayout.addView(priceValue);

        priceLayout.setTag(8);
        priceLayout.setClickArea(1);
        priceLayout.setOnADWidgetClickListener(adClickListener);

        LinearLayout.LayoutParams priceLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row spans the full column width with 10dp above and below.
        priceLp.topMargin = priceLp.bottomMargin = DensityUtils.dp2px(getContext(), 10);
        contentLayout.addView(priceLayout, priceLp);
    }

    /**
     * Uses the configured sensitivity as the shake distance threshold when the action info carries
     * a SensorConfig, else a fixed threshold of 10. Callers reach it only after checking that
     * shake is enabled.
     */
    private ShakeImageView createShakeView() {
        ShakeImageView shakeView = new ShakeImageView(getContext());
        SensorConfig sensorConfig = adModel.getActionInfo().getSensorConfig();
        if (sensorConfig != null) {
            shakeView.setDistanceThreshold(sensorConfig.getSensitivity());
        } else {
            shakeView.setDistanceThreshold(10);
        }
        return shakeView;
    }

    /**
     * A shake fires a direct click on the given view with -999 for the four position values, 0 for
     * the precise offsets, type 2 and the shake id. If the listener is not an
     * OnDirectClickListener, the shake is ignored.
     */
    @Override
    public void onShake(int downXDis, double downXAccurate, View adView, int arg4, int arg5, int arg6, int arg7) {
        if (adClickListener != null && adClickListener instanceof OnDirectClickListener) {
            ((OnDirectClickListener) adClickListener).onDirectClick(adView, -999, -999, -999, -999, 0, 0, true, 2, Constants.DirectConstants.SHAKE_ID);
        }
    }

    /**
     * Closes the dialog first, then reports. Offsets and max distance start from adWidget when it
     * exists. When shake is enabled, the shake distance replaces the widget's, taken from
     * shakeView first, else from secondaryShakeView. Example: widget max 30 and shakeView distance
     * 12 reports 12.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        double x_offset = 0, y_offset = 0, shakeMaxDistance = 0;
        if (adWidget != null) {
            x_offset = adWidget.getXOffset();
            y_offset = adWidget.getYOffset();
            shakeMaxDistance = adWidget.getMaxDistance();
        }
        if (adModel != null && adModel.getAdConfig() != null && adModel.getAdConfig().isShakeEnabled()) {
            if (shakeView != null) {
                shakeMaxDistance = shakeView.getDistance();
            } else if(secondaryShakeView != null) {
                shakeMaxDistance = secondaryShakeView.getDistance();
            }
        }
        // Two reports go out on every dismiss: a close report with the gathered offsets and
        // distance, and a dismiss report for the same model.
        ReportHelper.reportClose(adModel, adView, x_offset, y_offset, shakeMaxDistance);
        ReportUtils.reportDismiss(adModel);
    }

    /**
     * A click on the interact widget is reported as a direct click on actionButton, carrying the
     * real precise coordinates, type 3 and the click id.
     */
    @Override
    public void onInteractClick(double downXAccurate, double downYAccurate) {
        if (adClickListener != null && adClickListener instanceof OnDirectClickListener) {
            ((OnDirectClickListener) adClickListener).onDirectClick(actionButton, -999, -999, -999, -999,
                    downXAccurate, downYAccurate, true, 3, Constants.DirectConstants.CLICK_ID);
        }
    }


    /**
     * Builds the tree dialogContainer > rootView (266.67dp high) > [mediaContainer > [mainImage,
     * optional shake overlay, contentLayout], backgroundImage]. Optional rows depend on the
     * small-channel check and interact parts on adStyle 1. Click tags are assigned at the end, so
     * every view must exist by then.
     */
    @Override
    public void initViews() {
        int pictureHeight = DensityUtils.dp2px(getContext(), 266.67f);

        rootView = new ClickRelativeLayout(getContext());
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pictureHeight);
        rootView.setLayoutParams(rootParams);
        rootView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 11)));
        // rootView is the shared parent for both layouts and the anchor that InteractViewHelper
        // attaches mark views to.
        dialogContainer.addView(rootView);

        mediaContainer = new ClickRelativeLayout(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaContainer.setLayoutParams(lp);
        rootView.addView(mediaContainer);

        //媒体视图
        mainImage = new AdImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams mainLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 266.67f));
        mainImage.setLayoutParams(mainLp);

        mediaContainer.addView(mainImage);
        if (adModel != null && adModel.getAdConfig() != null && adModel.getAdConfig().isShakeEnabled()) {
            secondaryShakeView = createShakeView();
            // The overlay gets a copy of mainLp so it covers mainImage exactly without sharing one
            // params object.
            mediaContainer.addView(secondaryShakeView, new RelativeLayout.LayoutParams(mainLp));
        }

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams layoutRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(layoutRl);
        mediaContainer.addView(contentLayout);

        backgroundImage = new AdImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams bkgImageParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundImage.setLayoutParams(bkgImageParams);
        rootView.addView(backgroundImage);

        // The 106.67dp icon area uses an asset drawable as its backdrop, with a 65.33dp gif/icon
        // view centered in it.
        pictureContainer = new ClickRelativeLayout(getContext());
        pictureContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils
                .dp2px(getContext(), 106.67f)));
        pictureContainer.setBackgroundDrawable(AssetUtils.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 160)));

        gifView = new GifImageView(getContext(), DensityUtils.dp2px(getContext(), 11));
        RelativeLayout.LayoutParams gifViewParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 65.33f), DensityUtils.dp2px(getContext(), 65.33f));
        gifViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gifView.setLayoutParams(gifViewParams);
        pictureContainer.addView(gifView);

        //添加互动按钮
        if(this.adStyle == 1){
            adWidget = new InteractWidget(getContext(), adModel, adClickListener, this);
            View adWidgetView = adWidget.getView();
            if (adWidgetView != null) {
                pictureContainer.addView(adWidgetView);
            }
        }

        contentLayout.addView(pictureContainer);

        titleView = new TextView(getContext());
        titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 73)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 7));
        titleView.setLayoutParams(titleParams);
        contentLayout.addView(titleView);


        // Placed right after the title, so on small-channel ads the column reads: picture, title,
        // price row, description, rating, mark, app info, button, size row.
        if(ChannelUtils.isSmallChannel(adModel)){
            addPriceRow();
        }
        descView = new TextView(getContext());
        descView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 80)));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        descView.setSingleLine();
        descView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descView.setLayoutParams(descParams);
        contentLayout.addView(descView);

        ratingView = new RatingView(getContext());
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingParams.setMargins(0, DensityUtils.dp2px(getContext(), 5), 0, 0);
        contentLayout.addView(ratingView, ratingParams);

        //添加广告标识
        if(this.adStyle == 1) {
            adWidget = new InteractWidget(getContext(), adModel, adClickListener, this);
            adMarkView = adWidget.getView();
            if (adMarkView != null) {
                contentLayout.addView(adMarkView);
                int adMakerId = InteractViewHelper.attach(this, -1,
                        adModel, getContext(), rootView, adWidget);
                View adMarkLayout = rootView.findViewById(adMakerId);
                if (adMarkLayout != null) {
                    adMarkLayout.setTag(8);
                    RelativeLayout.LayoutParams markParams = new RelativeLayout.LayoutParams
                            (mainLp);
                    //放在媒体视图的底部，按钮的上面
                    markParams.bottomMargin = DensityUtils.dp2px(getContext(), 56.33f);

                    adMarkLayout.setLayoutParams(markParams);
                }
            }
        }

        if(ChannelUtils.isSmallChannel(adModel)){
            //增加应用信息
            addAppInfoRow();
        }

        actionButton = new InstallView(getContext());
        actionButton.initDefaultStyle();
        // The button label comes from the ad model.
        actionButton.setText(adModel);

        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.setMargins(0, DensityUtils.dp2px(getContext(), 6), 0, 0);
        btnParams.gravity = Gravity.CENTER;
        actionButton.setLayoutParams(btnParams);
        contentLayout.addView(actionButton);

        if(ChannelUtils.isSmallChannel(adModel)){
            addSizeRow();
        }
        // Tag 9 and area 2 mark button clicks apart from material clicks, which use tag 8 and area
        // 1.
        actionButton.setTag(9);
        actionButton.setClickArea(2);
        actionButton.setOnADWidgetClickListener(adClickListener);

        // Material views take clicks only when ClickUtils allows it; otherwise only the button and
        // the info rows respond. Shake views report area 9 rather than 1.
        if (ClickUtils.isMaterialClickable(adModel)) {
            if (mediaContainer != null) {
                mediaContainer.setTag(8);
                mediaContainer.setClickArea(1);
                mediaContainer.setOnADWidgetClickListener(adClickListener);
            }
            if (mainImage != null) {
                mainImage.setTag(8);
                mainImage.setClickArea(1);
                mainImage.setOnADWidgetClickListener(adClickListener);
            }
            if (backgroundImage != null) {
                backgroundImage.setTag(8);
                backgroundImage.setClickArea(1);
                backgroundImage.setOnADWidgetClickListener(adClickListener);
            }
            if (shakeView != null) {
                shakeView.setTag(8);
                shakeView.setClickArea(9);
                shakeView.setOnADWidgetClickListener(adClickListener);
            }
            if (secondaryShakeView != null) {
                secondaryShakeView.setTag(8);
                secondaryShakeView.setClickArea(9);
                secondaryShakeView.setOnADWidgetClickListener(adClickListener);
            }
            if (pictureContainer != null) {
                if (pictureContainer != null) {
                    pictureContainer.setTag(8);
                    pictureContainer.setClickArea(1);
                    pictureContainer.setOnADWidgetClickListener(adClickListener);
                }
            }
            if (gifView != null) {
                gifView.setTag(8);
                gifView.setClickArea(1);
                gifView.setOnADWidgetClickListener(adClickListener);
            }
        }
    }

    /**
     * Does nothing without materialInfo. Otherwise it runs the base initCommonViews, then chooses
     * between the card layout and the background-image layout.
     */
    @Override
    public void bindMaterial() {
        if (materialInfo == null) {
            return;
        }

        initCommonViews();

        // Image-text, app and icon styles use mediaContainer on a white rounded card and hide
        // backgroundImage. Every other style takes the else branch.
        if (materialInfo.isImageTextStyle() || materialInfo.isAppStyle() || materialInfo.isIconStyle()) {
            rootView.setBackgroundDrawable(createRoundedDrawable(Color.WHITE));
            mediaContainer.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);

            // Material style 20 uses the icon layout: the icon area, title and description are
            // shown and the large main image is hidden.
            if (materialInfo.getMaterialStyle() == 20) {
                pictureContainer.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
                mainImage.setVisibility(View.GONE);
                //设置gif图片
                if (!materialInfo.isGif()) {
                    gifView.setImageBitmap(materialInfo.getIconBitmap());
                } else {
                    // Gif icons are fetched through ResourceLoader, and a static icon bitmap is
                    // set directly.
                    ResourceLoader.getInstance().load(materialInfo.getIconUrl(), new SimpleResourceCallback() {
                        @Override
                        public void onDataLoaded(String url, byte[] bytes, final File cacheFile) {
                            // The callback posts to gifView so the gif is set on the UI thread,
                            // with rounded corners over a white overlay.
                            gifView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    gifView.setGifRoundWithOverlayColor(Color.WHITE);
                                    gifView.setGif(bytes, cacheFile);
                                }
                            });
                        }
                    });
                }
                AdTextHelper.setText(getContext(), adModel, titleView, materialInfo.getTitle());
                descView.setText(materialInfo.getDescription());
                // Rating shows only when it is above zero and the privacy URL is non-empty. The
                // download string joins the privacy URL with a decoded suffix.
                if (appInfo.getRating() > 0 && !TextUtils.isEmpty(appInfo.getPrivacyUrl())) {
                    ratingView.setDownloadStr(appInfo.getPrivacyUrl() + StringDecoder2.decode(new byte[]{}, 240));
                    ratingView.setRating(appInfo.getRating());

                    // The rating's top margin is 14dp in portrait and 9dp in any other
                    // orientation.
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) ratingView.getLayoutParams();
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        layoutParam.setMargins(0, DensityUtils.dp2px(getContext(), 14), 0, 0);
                    } else {
                        layoutParam.setMargins(0, DensityUtils.dp2px(getContext(), 9), 0, 0);
                    }
                    ratingView.setLayoutParams(layoutParam);
                    ratingView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the rating's space, so the rows below don't
                    // shift.
                    ratingView.setVisibility(View.INVISIBLE);
                }

                // Small-channel ads hide rating and title and reuse the price row for source name
                // (capped at 6 ems) and permission text. sizeLabel shows developer name and file
                // size integer-divided by 1024, e.g. 2,048,000 becomes 2000.
                if (ChannelUtils.isSmallChannel(adModel) && appDeveloperText != null) {
                    AppInfo2 appInfo = adModel.getAppDetail();
                    ratingView.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);

                    priceLabel.setMaxLines(1);
                    priceLabel.setMaxEms(6);
                    priceLabel.setEllipsize(TextUtils.TruncateAt.END);

                    AdTextHelper.setText(getContext(), adModel, priceLabel, appInfo.getSourceName());
                    priceValue.setMaxLines(1);
                    priceValue.setEllipsize(TextUtils.TruncateAt.END);
                    priceValue.setText(StringDecoder2.decode(new byte[]{}, 187) + appInfo.getPermissionUrl());

                    sizeLabel.setText(adModel.getAppDetail().getDeveloperName()
                            + StringDecoder.decode(new byte[]{}, 253)
                            + adModel.getAppDetail().getFileSize() / 1024L + StringDecoder.decode(new byte[]{}, 60));
                    // The source/developer texts are hidden here because this branch moves that
                    // data into the price and size rows.
                    setFirstRowVisibility(View.GONE);
                }

                //交互样式去除
                if(this.adStyle == 1) {
                    // The mark view added in initViews is removed only if it is still a child of
                    // contentLayout.
                    if (contentLayout.indexOfChild(adMarkView) >= 0) {
                        contentLayout.removeView(adMarkView);
                    }
                }
            } else {
                // Every other image-text/app/icon style shows the large image: icon-area parts and
                // rating are hidden, and the image bitmap goes to mainImage and any shake overlay.
                pictureContainer.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                mainImage.setImageBitmap(materialInfo.getImageBitmap());
                if(secondaryShakeView != null){
                    secondaryShakeView.setImageBitmap(materialInfo.getImageBitmap());
                }

                // contentLayout is reanchored to the bottom center of mediaContainer, so its
                // remaining rows and button overlay the image's lower edge.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                btnParams.setMargins(0, DensityUtils.dp2px(getContext(), 8), 0, DensityUtils.dp2px(getContext(), 23.33f));
                btnParams.gravity = Gravity.CENTER;

                // Small-channel ads fill the app-info row: source name at most 7 ems, permission
                // text with a decoded prefix, file size divided by 1024 (5120 gives 5) and
                // developer name. The size and price rows are hidden.
                if (ChannelUtils.isSmallChannel(adModel)) {
                    AppInfo2 appInfo = adModel.getAppDetail();

                    appSourceText.setMaxLines(1);
                    appSourceText.setMaxEms(7);
                    appSourceText.setEllipsize(TextUtils.TruncateAt.END);

                    AdTextHelper.setText(getContext(), adModel, appSourceText, appInfo.getSourceName());
                    appPermissionText.setMaxLines(1);
                    appPermissionText.setEllipsize(TextUtils.TruncateAt.END);

                    appPermissionText.setText(StringDecoder.decode(new byte[]{}, 188) + appInfo.getPermissionUrl());
                    appSizeText.setText(appInfo.getFileSize() / 1024L + StringDecoder2.decode(new byte[]{}, 229));
                    appDeveloperText.setText(appInfo.getDeveloperName());
                    setSecondRowVisibility(View.GONE);
                } else {
                    // Other channels give the button 8dp above and 23.33dp below; the
                    // small-channel path keeps the margins from initViews.
                    actionButton.setLayoutParams(btnParams);
                }
                contentLayout.setLayoutParams(params);
            }
            // A material of type 6 hides the action button in either card variant.
            if (6 == materialInfo.getType()) {
                actionButton.setVisibility(View.GONE);
            }

        } else {
            // The background-image layout puts the image on a rounded card colored from a decoded
            // string, hides mediaContainer and shows backgroundImage with the material image.
            rootView.setBackgroundDrawable(createRoundedDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 189))));
            mediaContainer.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setImageBitmap(materialInfo.getImageBitmap());

            if (adModel != null && adModel.getAdConfig() != null && adModel.getAdConfig().isShakeEnabled()) {
                shakeView = createShakeView();
                // The shake view shares backgroundImage's params object, so it covers the same
                // full area; any later edit to those params affects both views.
                rootView.addView(shakeView, backgroundImage.getLayoutParams());
            }
            if (shakeView != null) {
                shakeView.setImageBitmap(materialInfo.getImageBitmap());
            }

            //添加互动样式标识
            if(this.adStyle == 1) {
                adWidget = new InteractWidget(getContext(), adModel, adClickListener, this);
                View adMarkView = adWidget.getView();
                if (adMarkView != null && adMarkView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adMarkView
                            .getLayoutParams();

                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rootView.addView(adMarkView);

                    int adMakerId = InteractViewHelper.attach(this, -1,
                            adModel, getContext(), rootView, adWidget);
                    View adMarkLayout = rootView.findViewById(adMakerId);
                    if (adMarkLayout != null) {
                        adMarkLayout.setTag(8);
                        RelativeLayout.LayoutParams markParams = new RelativeLayout.LayoutParams(backgroundImage.getLayoutParams());

                        adMarkLayout.setLayoutParams(markParams);
                    }
                }
            }
        }
    }


}
