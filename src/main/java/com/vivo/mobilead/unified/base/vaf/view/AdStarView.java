/*
 * Wraps a small-style Android RatingBar as a template's native view: five stars that move in
 * half-star steps, with setRating passing the value straight to the bar.
 */
package com.vivo.mobilead.unified.base.vaf.view;

import android.widget.RatingBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template's star rating of the advertised app, out of five. */
public class AdStarView extends NativeViewBase {

    public AdStarView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        RatingBar ratingBar = new RatingBar(context.forViewConstruction(), null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        // With half steps, a rating of 3.7 is shown as 3.5 stars.
        ratingBar.setStepSize(0.5f);
        __mNative = ratingBar;
    }

    public void setRating(float rating) {
        ((RatingBar) __mNative).setRating(rating);
    }
}
