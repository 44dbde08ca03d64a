package com.vivo.advv.vaf.virtualview.view.text;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the template renderer's text widget, shown by a TextView. */
public class NativeText extends NativeViewBase {

    /** Text given a line height; the stand-in keeps the text alone. */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {

        public void setContent(CharSequence content, float lineHeight) {
            clear();
            append(content);
        }
    }

    private boolean mClick2;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new TextView(context.forViewConstruction());
    }

    public String getText() {
        return ((TextView) __mNative).getText().toString();
    }

    public void setText(String text) {
        ((TextView) __mNative).setText(text);
    }

    public boolean isClick2() {
        return mClick2;
    }
}
