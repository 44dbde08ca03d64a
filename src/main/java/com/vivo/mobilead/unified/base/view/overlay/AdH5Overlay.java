/*
 * Builds one full-screen H5 overlay for a RelativeLayout: a white background, an AdWebView2
 * filling the parent, a tag view at the top left and a rounded action button at the top right. All
 * four views are created once in the constructor and then reused, so attachViews and detachViews
 * can move the same instances in and out of a container many times. Ad data reaches the web view
 * through loadH5, and its lifecycle is driven by onResume, onPause and destroyH5. The button's
 * click handling and the tag's text are supplied from outside through setActionClickListener and
 * setTagText.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.manager.AdResourceManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ScreenUtils;

import obfuscation.runtime.strings.decoder.impl.StringDecoder;
import obfuscation.runtime.strings.decoder.impl.StringDecoder2;

/**
 * H5覆盖页：智能H5页面的公共处理逻辑，包括按钮UI，H5加载，H5预加载，标签展示，添加及移除
 */
public class AdH5Overlay {

    private View backgroundView;
    private TextView actionText;
    private AdTagView tagView;
    private String buttonLabel = StringDecoder.decode(new byte[]{}, 210);
    private AdWebView2 h5View;

    /**
     * Every view field is assigned here and never reassigned, so all the fields are non-null once
     * construction ends.
     */
    public AdH5Overlay(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        // The background and the web view both use MATCH_PARENT, so together they cover the whole
        // parent and hide whatever was drawn beneath the overlay.
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundView = new View(context);
        backgroundView.setBackgroundColor(Color.WHITE);
        backgroundView.setLayoutParams(bgLayoutParams);

        RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        h5View = new AdWebView2(context);
        h5View.setLayoutParams(webLayoutParams);

        actionText = new TextView(context);
        GradientDrawable bgShape4actionText = new GradientDrawable();
        bgShape4actionText.setShape(GradientDrawable.RECTANGLE);
        bgShape4actionText.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 59)));
        bgShape4actionText.setStroke(1, Color.parseColor(StringDecoder2.decode(new byte[]{}, 176)));
        // Sizes are given in dp and converted with the screen density, so the 54.67 by 25.33 dp
        // button keeps its physical size on any screen.
        bgShape4actionText.setCornerRadius(DensityUtils.dp2px(context, 12.67f));
        actionText.setText(buttonLabel);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        actionText.setGravity(Gravity.CENTER);
        actionText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 77)));
        actionText.setBackground(bgShape4actionText);
        int width = DensityUtils.dp2px(context, 54.67f);
        int height = DensityUtils.dp2px(context, 25.33f);
        RelativeLayout.LayoutParams actionTextLayoutParams = new RelativeLayout.LayoutParams(width, height);
        actionTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Only the right margin depends on orientation: 20 dp when getOrientation returns 1 and
        // 24.66 dp otherwise, while the 19.33 dp top margin stays the same in both cases.
        if (ScreenUtils.getOrientation(context) == 1) {
            actionTextLayoutParams.rightMargin = DensityUtils.dp2px(context, 20);
        } else {
            actionTextLayoutParams.rightMargin = DensityUtils.dp2px(context, 24.66f);
        }
        actionTextLayoutParams.topMargin = DensityUtils.dp2px(context, 19.33f);
        actionText.setLayoutParams(actionTextLayoutParams);

        tagView = new AdTagView(context);
        GradientDrawable bgShape4TagView = new GradientDrawable();
        bgShape4TagView.setShape(GradientDrawable.RECTANGLE);
        bgShape4TagView.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 153)));
        bgShape4TagView.setStroke(1, Color.parseColor(StringDecoder2.decode(new byte[]{}, 83)));
        bgShape4TagView.setCornerRadius(DensityUtils.dp2px(context, 3));
        tagView.setTagBackground(bgShape4TagView);
        tagView.setTextStyle(10, Color.WHITE);
        RelativeLayout.LayoutParams tagViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagViewLayoutParams.leftMargin = DensityUtils.dp2px(context, 20);
        tagViewLayoutParams.topMargin = DensityUtils.dp2px(context, 25);
        tagView.setLayoutParams(tagViewLayoutParams);
    }

    /**
     * Reports true only when the web view is a direct child of this parent; a null parent gives
     * false.
     */
    public boolean isH5Attached(RelativeLayout parent) {
        if (parent == null) {
            return false;
        }
        return h5View != null && parent.indexOfChild(h5View) >= 0;
    }

    public void onResume() {
        if (h5View != null) {
            h5View.onResume();
        }
    }

    public void onPause() {
        if (h5View != null) {
            h5View.onPause();
        }
    }

    /**
     * Marks the web view as smart H5 before passing the ad, request id, back-url info and type
     * codes to setupAd.
     */
    public void loadH5(AdModel adModel, String reqId, final BackUrlInfo backUrlInfo, int notifyType, int sourceType) {
        h5View.setSmartH5(true);
        h5View.setupAd(adModel, reqId, backUrlInfo, notifyType, sourceType);
    }

    public void setFromType(int fromType) {
        if (h5View != null) {
            h5View.setFrom(fromType);
        }
    }

    /**
     * 添加基本视图，并根据参数添加或移除行动点击按钮
     *
     * @param parent             容器
     * @param isLaunchOptimizing true：添加行动按钮，false：移除行动按钮
     */
    public void attachViews(RelativeLayout parent, boolean isLaunchOptimizing) {
        if (parent == null) {
            return;
        }
        // Each view is added only when it is missing, so repeated calls never add a duplicate
        // child. Children drawn later sit on top, so the order is background, web view, tag, then
        // button.
        if (parent.indexOfChild(backgroundView) < 0) {
            parent.addView(backgroundView);
        }
        if (parent.indexOfChild(h5View) < 0) {
            // Preload runs only when the web view is newly added to this parent, with its preload
            // flag reset to 0 first; calling attach again on the same parent does not reload the
            // page.
            parent.addView(h5View);
            h5View.setPreloadFlag(0);
            h5View.preload();
        }
        if (parent.indexOfChild(tagView) < 0) {
            parent.addView(tagView);
        }
        // The button follows the flag on every call: it is added when the flag is true and removed
        // when it is false, so an earlier attach can be switched either way.
        if (isLaunchOptimizing) {
            if (parent.indexOfChild(actionText) < 0) {
                parent.addView(actionText);
            }
        } else if (parent.indexOfChild(actionText) >= 0) {
            parent.removeView(actionText);
        }
    }

    public void detachViews(RelativeLayout parent) {
        if (parent == null) {
            return;
        }
        // removeView ignores views that are not children, so this is safe after a partial attach
        // or when called twice.
        parent.removeView(backgroundView);
        parent.removeView(h5View);
        parent.removeView(tagView);
        parent.removeView(actionText);
    }

    public void setWebCallback(WebCallback callback) {
        h5View.setWebCallback(callback);
    }

    public void setTagText(String text, String tagTitle, String advertiser) {
        if (tagView != null) {
            // The text is first resolved through AdResourceManager, and the result is bound
            // together with the title and advertiser.
            tagView.bindTag(AdResourceManager.getInstance().get(text), tagTitle, advertiser, false);
        }
    }

    public void setActionClickListener(View.OnClickListener clickListener) {
        if (actionText != null) {
            actionText.setOnClickListener(clickListener);
        }
    }

    /**
     * Only destroys the web view; it neither detaches it from any parent nor clears the field, so
     * detachViews is a separate call.
     */
    public void destroyH5() {
        if (h5View != null) {
            h5View.destroy();
        }
    }
}
