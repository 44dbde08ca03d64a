/*
 * Builds a banner ad overlay from nested frame layouts and sizes it from a JSON description.
 * initView creates the child views and the ID map, and isReady reads the JSON from the request.
 * isReady then places three children inside the box that encloses all of them. loadAd runs
 * isReady, fills the content frame with the container's bitmap or extra view, and hands the
 * overlay to the show parameters before notifying the request. The public view fields are shared
 * state: initView must create them before isReady or the fill methods touch them.
 */
package app.ui.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.mtrzz.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cache.timing.LogUtils;
import ads.mediation.base.AdShowParams;
import app.ads.banner.container.AdContainer;
import app.ads.banner.container.ContainerHolder;
import app.ads.banner.container.view.BaseOverlayLayout;
import app.core.text.codec.impl.StringDecoder;
import app.core.text.codec.impl.StringDecoder2;

/**
 * The view fields are created in initView and then resized, coloured and filled by isReady,
 * setBitmap and addContentView.
 */
public class BannerOverlayView extends BaseOverlayLayout {

    public FrameLayout contentFrame;
    public View backgroundView;
    public FrameLayout rootFrame;
    public LinearLayout linearLayout;
    public TextView textView;
    public ContainerHolder holder;

    public BannerOverlayView(Context context, AdContainer config) {
        super(context, config);
        // Logs the container config at warn level as the overlay is built.
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 140),
                StringDecoder2.decode(new byte[]{}, 104) + config);
    }

    @Override
    public void initView() {
        // Children are added to rootFrame in a fixed order, so contentFrame is drawn lowest, then
        // backgroundView, then textView on top; the transparent backgrounds below let the content
        // show through unless the JSON gives colours.
        contentFrame = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        textView = new TextView(getContext());
        rootFrame = new FrameLayout(getContext());
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootFrame.addView(contentFrame);
        rootFrame.addView(backgroundView);
        rootFrame.addView(textView);
        addView(rootFrame, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // These IDs are the ones recorded in OverlayLayoutIds below, so they must stay in step
        // with the setTextId, setFrameId and setLayoutId calls.
        contentFrame.setId(R.id.qr4);
        backgroundView.setId(R.id.mhi);
        textView.setId(R.id.zre);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        textView.setBackgroundColor(Color.TRANSPARENT);

        // linearLayout gets an ID here but has no parent yet; isReady adds it into contentFrame.
        linearLayout.setId(R.id.nxq);

        ContainerHolder.OverlayLayoutIds layoutIds = new ContainerHolder.OverlayLayoutIds(rootFrame);
        layoutIds.setTextId(R.id.zre); // 文本布局ID
        layoutIds.setFrameId(R.id.qr4); // 框布局ID
        layoutIds.setLayoutId(R.id.nxq); // 自定义布局ID
        this.layoutIds = layoutIds;
    }

    @Override
    public boolean isReady() {
        try {
            // The whole layout description comes as one JSON string in a request parameter; a
            // parse failure is caught below and leaves the initView layout in place.
            String jsonString = request.getParam(StringDecoder2.decode(new byte[]{}, 131));
            JSONObject jsonObject = new JSONObject(jsonString);
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 188),
                    StringDecoder.decode(new byte[]{}, 140) + jsonString);
            JSONObject containers = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 113));
            JSONArray itemsArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 137));

            // Layout is applied only when the array has at least one element and the object is
            // present; otherwise every child keeps its initView sizing.
            if (itemsArray != null && itemsArray.length() > 0 && containers != null) {
                JSONObject dialogBox = itemsArray.optJSONObject(0);
                JSONObject imageBox = null;

                // The second array element is optional; when present it sets the colour and bounds
                // of textView.
                if (itemsArray.length() > 1) {
                    imageBox = itemsArray.optJSONObject(1);
                    if (imageBox != null) {
                        String bgColor = imageBox.optString(StringDecoder2.decode(new byte[]{}, 239));
                        // A colour is applied only when it is non-empty and contains a given
                        // substring.
                        if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder.decode(new byte[]{}, 120))) {
                            textView.setBackgroundColor(Color.parseColor(bgColor));
                        }
                    }
                }

                String bgColor = dialogBox.optString(StringDecoder.decode(new byte[]{}, 12));
                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder.decode(new byte[]{}, 114))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgColor));
                }

                // optInt yields 0 for a missing key, so an absent field becomes a zero offset or
                // size.
                int dialogLeft = dialogBox.optInt(StringDecoder.decode(new byte[]{}, 159));
                int dialogTop = dialogBox.optInt(StringDecoder2.decode(new byte[]{}, 182));
                int dialogWidth = dialogBox.optInt(StringDecoder.decode(new byte[]{}, 114));
                int dialogHeight = dialogBox.optInt(StringDecoder2.decode(new byte[]{}, 180));

                // Right and bottom edges are derived so the enclosing box can be taken as min of
                // starts and max of ends.
                int dialogRight = dialogLeft + dialogWidth;
                int dialogBottom = dialogTop + dialogHeight;

                int imageLeft;
                int imageTop;
                int imageRight;
                int imageBottom;
                int imageWidth;
                int imageHeight;

                // Despite the image names, these bounds size textView, not an image.
                if (imageBox != null) {
                    imageLeft = imageBox.optInt(StringDecoder2.decode(new byte[]{}, 29));
                    imageTop = imageBox.optInt(StringDecoder.decode(new byte[]{}, 207));
                    imageWidth = imageBox.optInt(StringDecoder2.decode(new byte[]{}, 243));
                    imageHeight = imageBox.optInt(StringDecoder.decode(new byte[]{}, 228));

                    imageRight = imageLeft + imageWidth;
                    imageBottom = imageTop + imageHeight;
                } else {
                    // Without a second box the text view takes the dialog box bounds
                    imageLeft = dialogLeft;
                    imageHeight = dialogHeight;
                    imageTop = dialogTop;
                    imageWidth = dialogWidth;
                    imageRight = dialogRight;
                    imageBottom = dialogBottom;
                }

                // The separate object gives the bounds of contentFrame, where the ad image or view
                // goes.
                int textLeft = containers.optInt(StringDecoder.decode(new byte[]{}, 23));
                int textTop = containers.optInt(StringDecoder2.decode(new byte[]{}, 127));
                int textWidth = containers.optInt(StringDecoder.decode(new byte[]{}, 38));
                int textHeight = containers.optInt(StringDecoder2.decode(new byte[]{}, 60));

                // Overall bounds enclose all three boxes; children are placed relative to them
                int overallLeft = Math.min(Math.min(dialogLeft, imageLeft), textLeft);
                // Example: dialog at (10,20) size 100x50 gives right 110 and bottom 70; with no
                // second box, textView copies it. Containers at (0,30) size 200x40 give right 200
                // and bottom 70. Overall left is 0, top is 20, width is 200 and height is 50.
                int overallTop = Math.min(Math.min(dialogTop, imageTop), textTop);
                int overallWidth = Math.max(Math.max(dialogRight, imageRight), textWidth + textLeft) - overallLeft;
                int overallHeight = Math.max(Math.max(dialogBottom, imageBottom), textHeight + textTop) - overallTop;

                // The overlay itself takes the enclosing size and is moved by margins to the
                // enclosing origin.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(overallWidth, overallHeight);
                layoutParams.topMargin = overallTop;
                layoutParams.leftMargin = overallLeft;
                setLayoutParams(layoutParams);

                // Each child's margin is its offset from the enclosing origin, so it is never
                // negative. In the example, the dialog gets left 10 and top 0, and contentFrame
                // gets left 0 and top 10.
                FrameLayout.LayoutParams dialogLayoutParams = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
                dialogLayoutParams.topMargin = dialogTop - overallTop;
                dialogLayoutParams.leftMargin = dialogLeft - overallLeft;
                backgroundView.setLayoutParams(dialogLayoutParams);

                FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
                imageLayoutParams.topMargin = imageTop - overallTop;
                imageLayoutParams.leftMargin = imageLeft - overallLeft;
                textView.setLayoutParams(imageLayoutParams);

                FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(textWidth, textHeight);
                textLayoutParams.topMargin = textTop - overallTop;
                textLayoutParams.leftMargin = textLeft - overallLeft;
                contentFrame.setLayoutParams(textLayoutParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs whether or not parsing succeeded. isReady must run only once per instance, since
        // adding the same linearLayout a second time throws because it already has a parent.
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        contentFrame.addView(linearLayout, imageLayoutParams);

        attachLayout(linearLayout);
        // Registers the three sized children in the base-class views list in background, content,
        // text order.
        views.add(backgroundView);
        views.add(contentFrame);
        views.add(textView);

        // Always reports ready, even after a JSON error, so the early return in loadAd is never
        // taken here.
        return true;
    }

    @Override
    public String getAdType() {
        // The same type string is passed to onAdLoaded and to show in bindAd.
        return StringDecoder2.decode(new byte[]{}, 11);
    }

    @Override
    public void addContentView(View view) {
        // The view fills contentFrame and, being added after linearLayout, draws over it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        contentFrame.addView(view, layoutParams);
    }

    @Override
    public void setBitmap(Bitmap adImage) {
        // The image is scaled to fit inside contentFrame, keeping its aspect ratio, and is
        // centred.
        ImageView adImageView = new ImageView(getContext());
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImageView.setId(R.id.cwn);
        adImageView.setImageBitmap(adImage);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        contentFrame.addView(adImageView, layoutParams);
    }

    /** Lays the ad out from its values, puts its image or its network's view in, and shows it. */
    @Override
    public void loadAd(AdShowParams adShowParams) {
        if (!isReady()) {
            return;
        }
        // A bitmap takes priority over extra data; with neither, the ad is still reported as
        // loaded with only the laid-out frames.
        if (container.getBitmap() != null) {
            setBitmap(container.getBitmap());
        } else if (container.getExtraData() != null) {
            addContentView(container.getExtraData());
        }
        onAdLoaded(adShowParams, getAdType());
    }

    @Override
    public void onAdLoaded(AdShowParams adShowParams, String adType) {
        // show is called before the request is notified, so notifyShow follows the overlay being
        // handed over.
        bindAd(adShowParams);
        request.notifyShow();
    }

    @Override
    public void bindAd(AdShowParams adShowParams) {
        adShowParams.show(this, getAdType());
    }

    @Override
    public void setHolder(ContainerHolder holder) {
        this.holder = holder;
    }
}
