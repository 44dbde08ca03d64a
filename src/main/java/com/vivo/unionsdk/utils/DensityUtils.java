/*
 * Converts dp to pixels at the display density, rounding half up: 10 dp at density 1.5 gives 15.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;

/** Screen density conversions. */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
