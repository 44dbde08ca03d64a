package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.ClickUtils;

/**
 * The view of a native express ad, which the ad layer places in its own container: the ad's picture
 * and title with a close mark. It tells the listener when it shows, each click and the close.
 */
public class VivoNativeExpressView extends FrameLayout {

    private boolean shown;

    public VivoNativeExpressView(Context context) {
        super(context);
    }

    /** A view of one of the SDK's own ads. */
    VivoNativeExpressView(Context context, final AdModel adModel, final String posId,
                          final UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        ImageView picture = new ImageView(context);
        picture.setAdjustViewBounds(true);
        // a picture that is not in the cache shows as a plain grey block
        picture.setBackgroundColor(Color.LTGRAY);
        picture.setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        picture.setImageBitmap(DiskCacheManager.getInstance().getBitmap(AdInfoUtils.getCoverUrl(adModel)));
        content.addView(picture, new LinearLayout.LayoutParams(-1, -2));
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setText(AdInfoUtils.getTitle(adModel));
        content.addView(title);
        addView(content, new LayoutParams(-1, -2));
        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        addView(close, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        content.setOnClickListener(v -> {
            int result = ClickUtils.click(context, adModel, false, false, -1, -1, posId, adModel.getRequestId(),
                    new BackUrlInfo(), 1, 0, null);
            AdReporter.reportClick(adModel, result, posId);
            listener.onAdClick(this);
        });
        close.setOnClickListener(v -> {
            AdReporter.reportAdClose(adModel, posId);
            listener.onAdClose(this);
        });
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(android.view.View v) {
                if (!shown) {
                    shown = true;
                    AdReporter.reportAdShow(adModel, posId);
                    listener.onAdShow(VivoNativeExpressView.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(android.view.View v) {
            }
        });
    }

    /** The host's video listener: this view plays no video, so it has nothing to tell it. */
    public void setMediaListener(MediaListener mediaListener) {
    }

    /** The host's pause: this view plays no video, so there is nothing to pause. */
    public void pause() {
    }

    /** The host's resume: nothing was paused. */
    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
