/*
 * Converts template layout values into pixel sizes and screen-scaled ratios for the dynamic ad
 * views. parseRect splits a delimited four-value string and turns each value into pixels according
 * to its unit suffix, passing relative values through toPx. getWidthRatio combines the requested
 * template width, the screen width in dp and the minimum width from getGridSize into a scale
 * factor. getActionParamString reads one field from a view's JSON action parameter. All methods
 * are static and keep no shared state.
 */
package com.vivo.mobilead.unified.base.vaf;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdLayoutInfo;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ScreenUtils;

import org.json.JSONObject;

import app.protect.strings.codec.runtime.StringDecoder;
import app.protect.strings.codec.runtime.StringDecoder2;

public final class VafHelper {

    public static AdLayoutInfo parseRect(
            VafContext vafContext, String rectString) {
        // A null input gives null, and so does every other rejected input below, so callers must
        // handle a missing layout.
        if (rectString == null) {
            return null;
        }
        String parsedRectString = rectString.trim();
        if (!parsedRectString.startsWith(StringDecoder2.decode(new byte[]{},0x00ec))
                || !parsedRectString.endsWith(StringDecoder2.decode(new byte[]{},0x00b2))) {
            VVLog.e(StringDecoder.decode(new byte[]{},0x00cc),StringDecoder2.decode(new byte[]{},0x0090));
            return null;
        }
        // Drops one character at each end, so the check above must have matched a one-character
        // delimiter on each side.
        parsedRectString = parsedRectString.substring(1,
                parsedRectString.length() - 1);
        String[] rects = parsedRectString.split(StringDecoder.decode(new byte[]{},0x0056));
        // Exactly four values are required, read in the order width, height, top margin, left
        // margin.
        if (rects.length != 4) {
            VVLog.e(StringDecoder2.decode(new byte[]{},0x000d),StringDecoder2.decode(new byte[]{},0x0062) + rects.length);
            return null;
        }
        float[] nums = new float[rects.length];
        int i = 0;
        try {
            for (i = 0; i < rects.length; i++) {
                // The unit suffix picks the conversion: one suffix keeps the number as given,
                // another goes through toPx, and a value with no suffix is treated as dp.
                if (rects[i].endsWith(StringDecoder.decode(new byte[]{},0x002f))) {
                    nums[i] = Float.parseFloat(rects[i]
                            .substring(0, rects[i].length() - StringDecoder.decode(new byte[]{},0x002f).length()));
                } else if (rects[i].endsWith(StringDecoder.decode(new byte[]{},0x00a3))) {
                    nums[i] = toPx(vafContext, Float.parseFloat(rects[i]
                            .substring(0, rects[i].length() - StringDecoder.decode(new byte[]{},0x00a3).length())));
                } else {
                    nums[i] = Utils.dp2px(Float.parseFloat(rects[i]));
                }
            }
        } catch (Exception e) {
            return null;
        }
        if (i == rects.length){
            AdLayoutInfo adLayoutInfo = new AdLayoutInfo();
            adLayoutInfo.setWidth(nums[0]);
            adLayoutInfo.setHeight(nums[1]);
            adLayoutInfo.setMarginTop(nums[2]);
            adLayoutInfo.setMarginLeft(nums[3]);
            return adLayoutInfo;
        }
        return null;
    }

    /**
     * 将相对像素值转换为实际像素值，无 ViewManager 时直接取整
     */
    public static int toPx(VafContext vafContext, double value) {
        // The cast truncates toward zero, so 2.9 becomes 2.
        if (vafContext == null) {
            return (int) value;
        }
        ViewManager viewManager = vafContext.getViewManager();
        if (viewManager != null) {
            return viewManager.rp2px(value);
        }
        return (int) value;
    }

    public static String getActionParamString(ViewBase viewBase) {
        if (viewBase == null) {
            return "";
        }
        String actionParam = viewBase.getActionParam();
        // Parses only when both empty checks pass; malformed JSON is caught and gives an empty
        // string, as does a null view.
        if (!TextUtils.isEmpty(actionParam) && !com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            try {
                JSONObject jsonObject = new JSONObject(actionParam);
                return JsonParserUtil.getString(StringDecoder.decode(new byte[]{},0x0087), jsonObject);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static int[] getGridSize(int style) {
        // Any style not listed, including 0 or a negative number, keeps the default. The first
        // element is the minimum width used by getWidthRatio.
        int[] size = new int[]{240, 210};
        switch (style) {
            case 1:
                size = new int[]{240, 173};
                break;
            case 2:
                size = new int[]{240, 125};
                break;
            case 3:
                size = new int[]{240, 100};
                break;
            case 4:
                size = new int[]{240, 100};
                break;
            case 5:
                size = new int[]{240, 210};
                break;
            case 6:
                size = new int[]{240, 210};
                break;
            case 7:
                size = new int[]{131, 292};
                break;
        }
        return size;
    }

    /**
     * 计算动态模版布局按屏幕宽度缩放的比例
     */
    public static float getWidthRatio(AdParams adParams, Context context, int layoutType) {
        if (adParams == null || context == null)
            return 1;
        int expressWidth;
        int screenWidth = DensityUtils.px2dp(context, ScreenUtils.getScreenWidth(context));
        if (screenWidth == 0)
            return 1;

        int[] gridSize = getGridSize(layoutType);
        // A width of -1 means none was set, so it falls back to 360.
        if (adParams != null && adParams.getNativeExpressWidth() != -1) {
            expressWidth = adParams.getNativeExpressWidth();
        } else {
            expressWidth = 360;
        }
        // Clamps the width to the screen, then raises it to the style minimum. For example, on a
        // 400dp screen with style 0 and width 200, 200 is raised to 240, giving 240/400 = 0.6.
        if (expressWidth > screenWidth) {
            expressWidth = screenWidth;
        } else if (expressWidth < gridSize[0])
            expressWidth = gridSize[0];

        float modelWidth = expressWidth;
        return modelWidth / (float) screenWidth;
    }
}
