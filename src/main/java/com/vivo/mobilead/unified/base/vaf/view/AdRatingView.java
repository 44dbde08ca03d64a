package com.vivo.mobilead.unified.base.vaf.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template's sound switch: shows the muted or the unmuted icon; its icons' names would come from its template's data. */
public class AdRatingView extends NativeViewBase {

    private final ImageView imageView;
    private Bitmap[] icons;

    public AdRatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        imageView = new ImageView(context.forViewConstruction());
        __mNative = imageView;
    }

    public String getMuteIcon() {
        return null;
    }

    public String getUnmuteIcon() {
        return null;
    }

    /** The muted and the unmuted icon. */
    public void setIcons(Bitmap[] icons) {
        this.icons = icons;
    }

    public void showMuted() {
        if (icons != null) {
            imageView.setImageBitmap(icons[0]);
        }
    }

    public void showUnmuted() {
        if (icons != null) {
            imageView.setImageBitmap(icons[1]);
        }
    }
}
