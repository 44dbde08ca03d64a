/*
 * Gives ad dialogs a fixed build order. The constructor stores the ad and the listeners, makes a
 * vertical container and runs the subclass's initViews. It then takes the root view that initViews
 * built as the ad's view, wraps the ad in MaterialInfo and runs bindMaterial. MaterialInfo reads
 * the ad's style, texts and pictures from the ad model, and it looks the pictures up in the disk
 * cache by address. The dialog is its own show listener and passes show and dismiss on to the
 * optional dialog listener.
 */
package com.vivo.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppInfo2;
import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.ad.view.OnADWidgetClickListener;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.listener.SimpleDialogListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.AdInfoUtils;

/**
 * An ad shown as a dialog: the subclass lays out its views (initViews) and binds the ad's material
 * (bindMaterial); a close mark dismisses it, and its listener hears when it shows and goes.
 */
public abstract class BaseAdDialog extends Dialog implements DialogInterface.OnShowListener {

    /** The ad's material as the dialog shows it. */
    public static class MaterialInfo {
        private final AdModel adModel;
        private final String iconUrl;

        MaterialInfo(AdModel adModel) {
            this.adModel = adModel;
            this.iconUrl = AdInfoUtils.getIconUrl(adModel);
        }

        /** The material's style (20: icon and text), from the ad's material info. */
        public int getMaterialStyle() {
            // A missing material info counts as style 0, so isImageTextStyle is then false.
            return adModel.getMaterialInfo() == null ? 0 : adModel.getMaterialInfo().getType();
        }

        public boolean isImageTextStyle() {
            return getMaterialStyle() == 20;
        }

        public boolean isAppStyle() {
            return adModel.getAppDetail() != null;
        }

        public boolean isIconStyle() {
            // Icon style holds only when the main picture is not cached but the icon is. Both are
            // read from the disk cache on every call and are not stored, so the answer can differ
            // between calls.
            return getImageBitmap() == null && getIconBitmap() != null;
        }

        public int getType() {
            return adModel.getType();
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public boolean isGif() {
            // Decided by how the address ends, with case counting: ".GIF", or a query after the
            // file name, does not count as a GIF.
            return iconUrl != null && iconUrl.endsWith(".gif");
        }

        public Bitmap getIconBitmap() {
            return DiskCacheManager.getInstance().getBitmap(iconUrl);
        }

        public Bitmap getImageBitmap() {
            // Null when the ad has no ad info.
            return adModel.getAdInfo() == null ? null : DiskCacheManager.getInstance().getBitmap(adModel.getAdInfo().getImageUrl());
        }

        public String getTitle() {
            return AdInfoUtils.getTitle(adModel);
        }

        public String getDescription() {
            return adModel.getDesc();
        }
    }

    protected final AdModel adModel;
    protected final AppInfo2 appInfo;
    protected final OnADWidgetClickListener adClickListener;
    protected final int adStyle;
    private final SimpleDialogListener dialogListener;
    protected final LinearLayout contentView;
    protected final LinearLayout dialogContainer;
    protected ClickRelativeLayout rootView;
    protected View adView;
    protected MaterialInfo materialInfo;
    protected TextView appSourceText;
    protected TextView appPermissionText;
    protected TextView appSizeText;
    protected TextView appDeveloperText;
    protected TextView sizeLabel;
    protected TextView sizeValue;
    protected TextView priceLabel;
    protected TextView priceValue;

    public BaseAdDialog(Context context, AdModel adModel, AppInfo2 appInfo, AdParams adParams, String posId,
                        OnADWidgetClickListener adClickListener, SimpleDialogListener dialogListener, int adStyle) {
        super(context);
        this.adModel = adModel;
        this.appInfo = appInfo;
        this.adClickListener = adClickListener;
        this.dialogListener = dialogListener;
        this.adStyle = adStyle;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // Both fields refer to the same layout, so whatever a subclass adds through either one
        // goes into a single container.
        dialogContainer = contentView;
        // The dialog registers itself as its own show listener. A later setOnShowListener call
        // would replace it and stop onShow from reaching dialogListener.
        setOnShowListener(this);
        // initViews runs inside this constructor, before any subclass constructor body or subclass
        // field initializers, so it can rely only on the fields set above. It must assign
        // rootView, which the next line and initCommonViews read.
        initViews();
        adView = rootView;
        // materialInfo is built only after initViews, so initViews sees it as null; bindMaterial
        // is the first hook that can use it.
        materialInfo = new MaterialInfo(adModel);
        bindMaterial();
    }

    public abstract void initViews();

    public abstract void bindMaterial();

    /** The parts every ad dialog has: its close mark. */
    protected void initCommonViews() {
        // Needs rootView to exist already, so call it from initViews after rootView is created.
        TextView close = new TextView(getContext());
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        close.setOnClickListener(v -> dismiss());
        // -2 means wrap content for both sides, and the rules pin the mark to the top end corner,
        // which is the right side in left-to-right layouts.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        rootView.addView(close, params);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (dialogListener != null) {
            dialogListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        // The listener hears onDismiss after the window is told to close. The close mark's click
        // also goes through this override.
        super.dismiss();
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }
}
