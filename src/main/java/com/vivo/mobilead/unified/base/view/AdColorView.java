/*
 * Wraps a ColorBgNative view as a virtual-view node whose background colour comes from layout
 * attributes. ColorViewBuilder creates instances, and the constructor installs the native view as
 * __mNative. setAttribute stores the colour for key 94842723 and pushes it at once.
 * onParseValueFinished reapplies the stored colour after the base class has parsed, or the default
 * colour if none was set.
 */
package com.vivo.mobilead.unified.base.view;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import app.guard.text.codec.runtime.AltStringDecoder;

public class AdColorView extends NativeViewBase {
    private ColorBgNative bgView;
    /**
     * Default colour, applied in onParseValueFinished when no colour attribute arrives;
     * Color.parseColor throws IllegalArgumentException if the decoded string is not a colour.
     */
    private int bgColor = Color.parseColor(AltStringDecoder.decode(new byte[]{}, 43));

    public static class ColorViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdColorView(context, viewCache);
        }
    }

    public AdColorView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        bgView = new ColorBgNative(context.forViewConstruction());
        __mNative = bgView;
    }

    public void setBgAlpha(float alpha){
        bgView.setBgAlpha(alpha);
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        bgView.setBgColor(bgColor);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {

        boolean parsed = super.setAttribute(key, value);
        // Base-class attributes take precedence, so only keys it does not claim reach the switch;
        // returning false reports the key as unknown.
        if(parsed){
            return true;
        }

        switch (key){
            case 94842723:
                bgColor = value;
                bgView.setBgColor(bgColor);
                break;
            default:
                return false;
        }
        return true;
    }
}
