/*
 * Draws a horizontal row of star images for a rating. Construction loads empty, half and full star
 * bitmaps from assets, takes the star size from the empty bitmap, and builds five stars for a
 * rating of 5. setRating clamps the value and rebuilds the stars. Settings such as
 * setFirstNoMargin take effect only when the stars are next rebuilt by setRating.
 */
package com.vivo.ad.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.mobilead.util.DensityUtils;

import app.text.codec.strings.decoder.StringDecoder;
import app.text.codec.strings.decoder.StringDecoder2;

public class RatingView extends LinearLayout {

    private Bitmap emptyStar;
    private Bitmap halfStar;
    private Bitmap fullStar;
    private int starWidth;
    private int starHeight;
    private int starCount;
    private float rating;
    private int starSpacing;
    private boolean firstNoMargin = false;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStars(context);
    }

    private void initStars(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);

        emptyStar = com.vivo.mobilead.util.AssetUtils.loadBitmap(context, StringDecoder.decode(new byte[]{}, 242));
        fullStar = com.vivo.mobilead.util.AssetUtils.loadBitmap(context, StringDecoder2.decode(new byte[]{}, 201));
        halfStar = com.vivo.mobilead.util.AssetUtils.loadBitmap(context, StringDecoder.decode(new byte[]{}, 237));
        // Star size starts as the empty bitmap's pixel size.
        starWidth = emptyStar.getWidth();
        starHeight = emptyStar.getHeight();
        starCount = 5;
        rating = 5;
        starSpacing = DensityUtils.dp2px(context, 3.0F);

        addStarViews(getContext());
    }

    /**
     * 设置星星尺寸
     */
    public void setStarSize(int width, int height) {
        if (width > 0 && height > 0) {
            // Sizes are given in dp and stored as pixels. A zero or negative value on either axis
            // keeps the old size, but layout is still requested.
            starWidth = DensityUtils.dp2px(getContext(), width);
            starHeight = DensityUtils.dp2px(getContext(), height);
        }
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured width is the stars plus the gaps between them plus 10 px; for example, stars 30
        // px wide with 9 px spacing give 5*30 + 4*9 + 10 = 196. The height is one star.
        setMeasuredDimension(starWidth * starCount + (starCount - 1) * starSpacing + 10, starHeight);
    }

    public void setFirstNoMargin(boolean noMargin) {
        firstNoMargin = noMargin;
    }

    /** The app's download count, told with the rating (the stars take the view's whole width). */
    public void setDownloadStr(String downloadStr) {
        // Only the content description is set, so accessibility services read the text but nothing
        // is drawn.
        setContentDescription(downloadStr);
    }

    public void setRating(float rating) {
        // Ratings are clamped to the range 4 to starCount: 6 becomes 5, 2.5 becomes 4, and 4.6 is
        // kept.
        if (rating > starCount) {
            this.rating = starCount;
        } else {
            if (rating < 4) {
                this.rating = 4;
            } else {
                this.rating = rating;
            }
        }
        // The old star views are removed first so the row never holds more than starCount stars.
        removeAllViews();
        addStarViews(getContext());
    }

    private void addStarViews(Context context) {
        //添加五个imageview视图，根据评分设置不同的背景
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = new ImageView(context);
            LayoutParams lp = new LayoutParams(starWidth, starHeight);
            // By default every star, the first included, gets a left margin;
            // setFirstNoMargin(true) drops it from the first star only.
            if (!firstNoMargin || i > 0) {
                lp.leftMargin = starSpacing;
            }
            // Each star i (counting from 0) is judged by how far the rating goes past i. With 4.5,
            // stars 0 to 3 are full and star 4 is half. With 4.2, star 4 is empty. With 4.8, star
            // 4 falls to the last branch and is full.
            if (rating > (i + 1)) {
                //完全点亮
                imageView.setImageBitmap(fullStar);
            } else if (rating < i + .3f) {
                //完全熄灭
                imageView.setImageBitmap(emptyStar);
            } else if (rating >= i + .3f && rating <= i + .7f) {
                //半点亮
                imageView.setImageBitmap(halfStar);
            } else {
                imageView.setImageBitmap(fullStar);
            }

            addView(imageView, lp);
        }
    }
}
