/*
 * Loads a floating icon ad through BaseAd's request. Once shown, it lays the ad's widget item and
 * a close mark into the activity's decor view at the given margins. Load results reach the
 * listener through onReady and onLoadFailed. showAd reports the show, each click goes through
 * ClickUtils and is reported, and the close mark removes the icon, reports the close and tells the
 * listener. iconView doubles as the shown flag: showAd does nothing while it is set, and destroy
 * clears it so the icon can be shown again.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.z.AdWidgetItemView;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.ClickUtils;

/**
 * A floating icon ad: the ad's widget item (icon, title, action) with a close mark, placed over the
 * game's screen at the given offset.
 */
public class UnifiedVivoFloatIconAd extends BaseAd {

    // the float icon's ad type
    static final int AD_TYPE = 11;

    private final UnifiedVivoFloatIconAdListener listener;
    private FrameLayout iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    public void loadAd() {
        requestAd(AD_TYPE, 0);
    }

    /** Shows the icon with its left and top margins (a negative margin places it at the edge). */
    public void showAd(final Activity activity, int x, int y) {
        // Returns silently, without telling the listener, when no ad has loaded, there is no
        // activity, or an icon is already up.
        if (adModel == null || activity == null || iconView != null) {
            return;
        }
        final String posId = params.getPositionId();
        FrameLayout layout = new FrameLayout(activity);
        // Building the item is guarded: a RuntimeException reports a failure carrying the
        // exception's text and leaves nothing on screen.
        try {
            AdWidgetItemView item = new AdWidgetItemView(activity, 1);
            item.bindData(adModel);
            item.setOnADWidgetItemClickListener((view, type, rawX, rawY, itemX, itemY, reupload, uploadInfo) -> {
                int result = ClickUtils.click(activity, adModel, false, false, -1, -1, posId, adModel.getRequestId(),
                        new BackUrlInfo(), 1, 0, null);
                // ClickUtils' result and the tap's screen and item coordinates go into the click
                // report.
                AdReporter.reportClick(adModel, result, rawX, rawY, itemX, itemY, posId);
                if (listener != null) {
                    listener.onAdClick();
                }
            });
            layout.addView(item);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(402130, String.valueOf(e)));
            }
            return;
        }
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        close.setOnClickListener(v -> {
            // Removal comes first, so the icon is gone even if reporting or the listener throws.
            destroy();
            AdReporter.reportAdClose(adModel, posId);
            if (listener != null) {
                listener.onAdClose();
            }
        });
        layout.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        // Negative offsets clamp to 0: an x of -20 puts the icon at the left edge.
        params.leftMargin = Math.max(0, x);
        params.topMargin = Math.max(0, y);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layout, params);
        // Set only after attaching, so a failed build leaves showAd free to try again.
        iconView = layout;
        AdReporter.reportAdShow(adModel, posId);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /** Takes the icon off the screen. */
    public void destroy() {
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        // Cleared even when the icon had no parent.
        iconView = null;
    }

    @Override
    protected void onReady() {
        if (listener != null) {
            listener.onAdReady();
        }
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
