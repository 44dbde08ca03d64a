/*
 * Builds its ImageView from the context's Android context and passes bitmaps and drawables
 * straight to it.
 */
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the template renderer's image widget, shown by an ImageView. */
public class NativeImage extends NativeViewBase {

    private String mSrc;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new ImageView(context.forViewConstruction());
    }

    public String getSrc() {
        return mSrc;
    }

    public void setBitmap(Bitmap bitmap) {
        ((ImageView) __mNative).setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable, boolean resetSize) {
        ((ImageView) __mNative).setImageDrawable(drawable);
    }
}
