/*
 * Builds one vertical, horizontally centred ad tile: a rounded icon, a one-line title and an
 * action button stacked top to bottom. Every constructor ends in initViews, which creates the
 * three children, sizes them by screen orientation and sends clicks on the tile, the icon and the
 * button to the single OnADWidgetItemClickListener, tagging each report with the item's type.
 * bindData fills the tile from an AdModel, reading static icons from the disk cache and loading
 * the other kind through ResourceLoader. onTouchEvent records lift-off coordinates so that taps on
 * the tile background can report a position.
 */
package com.vivo.mobilead.unified.base.view.z;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.ui.drawable.DrawableUtils;
import com.vivo.ad.view.AdButton;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.OnADWidgetClickListener;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.model.report.UploadInfo;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AssetUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.media.cache.callback.ResourceLoadCallback;
import com.vivo.mobilead.util.media.cache.ResourceLoader;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

import protect.strings.codec.runtime.impl.StringDecoder;
import protect.strings.codec.runtime.impl.StringDecoder2;

public class AdWidgetItemView extends LinearLayout {
    /**
     * Chains to the two-argument constructor, so initViews runs while type is still 0; this does
     * no harm because the click listeners read type only when a click happens, after the
     * assignment below.
     */
    public AdWidgetItemView(Context context,int type){
        this(context,null);
        this.type = type;
    }

    /**
     * Coordinates of the last ACTION_UP, view-relative and screen-relative; they stay zero until
     * the first tap.
     */
    private float touchX, touchY;
    private float touchRawX, touchRawY;
    private OnADWidgetItemClickListener clickListener;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Remember where the finger was lifted so the click callback can report it
        if(event.getAction() == MotionEvent.ACTION_UP) {
            // Stored before super.onTouchEvent, which is where the framework triggers the click,
            // so the OnClickListener in initViews reads this gesture's position rather than the
            // previous one.
            touchX = event.getX();
            touchY = event.getY();
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }


    /**
     * Item type passed unchanged as the second argument of every onItemClick call.
     */
    private int type;
    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener clickListener){
        this.clickListener = clickListener;
    }
    private TextView titleText;
    private AdImageView imageView;
    private AdButton actionButton;
    private void initViews(Context context){
        portrait = ScreenUtils.getOrientation(context) == 1;
        // Tile-background clicks carry no coordinates of their own, so the recorded touch values
        // are cast to int, truncating e.g. 120.7 to 120; isReupload is false on this path.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null)
                    clickListener.onItemClick(v,type,(int)touchRawX,(int)touchRawY,(int)touchX,(int)touchY,false,((UploadInfo) null).defaultInfo);
            }
        });
        imageView = new AdImageView(context,DensityUtils.dp2px(context,13));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is square: 58.3dp per side when the orientation helper returns 1, otherwise
        // 48.6dp, converted to pixels by DensityUtils.
        int size = portrait ? DensityUtils.dp2px(context, 58.3f) : DensityUtils.dp2px(context, 48.6f);
        LayoutParams layoutParams = new LayoutParams(size,size);
        // Icon clicks are forwarded with the coordinates and upload info that AdImageView
        // supplies, not the touch recorded by the tile.
        imageView.setOnADWidgetClickListener(new OnADWidgetClickListener() {
            @Override
            public void onClick(View v, int x, int y, int xInView, int yInView, boolean isReupload, UploadInfo uploadInfo) {
                if(clickListener != null)
                    clickListener.onItemClick(v,type,x,y,xInView,yInView,isReupload,uploadInfo);
            }
        });
        titleText = new TextView(context);
        titleText.setTextSize( TypedValue.COMPLEX_UNIT_DIP,12);
        // Limits the title to about five ems on one line, ending it with an ellipsis when it is
        // longer.
        titleText.setMaxEms(5);
        titleText.setMaxLines(1);
        titleText.setEllipsize(android.text.TextUtils.TruncateAt.END);
        titleText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},232)));
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = DensityUtils.dp2px(context, 6.0f);
        actionButton = new AdButton(context);
        actionButton.setBackground(DrawableUtils.createRoundedBackground(context,12,StringDecoder2.decode(new byte[]{},126)));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        actionButton.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},95)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);
        LayoutParams actionLayoutParams = new LayoutParams(DensityUtils.dp2px(context, 67.0f), DensityUtils.dp2px(context,24.0f));
        actionLayoutParams.topMargin = DensityUtils.dp2px(context, 6.0f);
        // The button sits 8dp below the title in portrait and 6dp in landscape.
        if(portrait){
            actionLayoutParams.topMargin = DensityUtils.dp2px(context, 8.0f);
        } else {
            actionLayoutParams.topMargin = DensityUtils.dp2px(context, 6.0f);
        }
        // Button clicks are forwarded the same way as icon clicks, with the button's own
        // coordinates and upload info.
        actionButton.setOnADWidgetClickListener(new OnADWidgetClickListener() {
            @Override
            public void onClick(View v, int x, int y, int xInView, int yInView, boolean isReupload, UploadInfo uploadInfo) {
                if(clickListener != null)
                    clickListener.onItemClick(v,type,x,y,xInView,yInView,isReupload,uploadInfo);
            }
        });
        // The order of addView fixes the vertical stacking: icon first, then title, then button.
        addView(imageView,layoutParams);
        addView(titleText,titleLayoutParams);
        addView(actionButton,actionLayoutParams);
    }

    /**
     * Passes a default style of 0 to the three-argument constructor.
     */
    public AdWidgetItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private boolean portrait;

    /**
     * Orientation and gravity are set before initViews adds the children they lay out.
     */
    public AdWidgetItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }
    public void bindData(AdModel adModel){
        // A null model returns early and leaves the views showing whatever they had before.
        if(adModel == null){
            return;
        }
        String url = AdInfoUtils.getIconUrl(adModel);
        String title = AdInfoUtils.getTitle(adModel);
        String action =  AdInfoUtils.getButtonText(getContext(),adModel);
        boolean isGifResource = false;
        // Only a non-empty URL ending with the fixed suffix takes the asynchronous path; any other
        // URL, including an empty one, goes to the disk cache.
        if(!TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{},145))){
            isGifResource = true;
        }
        // Static images come from the bitmap cache; animated ones are loaded asynchronously
        if(!isGifResource){
            Bitmap coverBitmap = DiskCacheManager.getInstance().getBitmap(url);
            // On a cache miss the icon falls back to a bitmap loaded from the app's assets.
            if (coverBitmap == null) {
                coverBitmap = AssetUtils.loadBitmap(getContext(), StringDecoder.decode(new byte[]{},44));
                imageView.setImageBitmap(coverBitmap);
            }
            else{
                imageView.setImageBitmap(coverBitmap);
            }
        } else {
            // post() runs each result on the thread that owns this view's hierarchy, because views
            // must be changed there and the loader's callback thread is not assumed to be that
            // one.
            ResourceLoader.getInstance().load(url, new ResourceLoadCallback() {
                @Override
                public void onSuccess(final String url, final byte[] resource, final File cacheFile) {
                    AdWidgetItemView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Hands the raw bytes and the cached file to AdImageView to render.
                            imageView.setImageData(resource, cacheFile);
                        }
                    });
                }

                @Override
                public void onFail(VivoAdError error) {
                    AdWidgetItemView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A failed load falls back to a bitmap loaded from the app's assets.
                            imageView.setImageBitmap(AssetUtils.loadBitmap(getContext(), StringDecoder2.decode(new byte[]{},83)));
                        }
                    });
                }
            });
        }
        // Title and button text are set at once, so they show before an asynchronously loaded icon
        // arrives.
        titleText.setText(title);
        actionButton.setText(action);
    }
}
