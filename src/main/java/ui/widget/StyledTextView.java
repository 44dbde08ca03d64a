/*
 * Resizes its text before each draw so the measured text width fits the width given by the last
 * measure pass minus padding, then clamps the size between a minimum and a maximum. onMeasure must
 * run before onDraw, because measuredWidth starts at 0 and stays 0 until then. The limits and
 * padding start as dp defaults converted to pixels and can be overridden from XML attributes or by
 * the setters.
 */
package ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yh.mtrzz.vivo.R;

import app.ui.util.DimenUtils;
import app.cache.timing.LogUtils;
import app.text.codec.strings.decoder.StringDecoder2;
import app.text.codec.strings.decoder.TextDecoder;

// TextView that scales its text down to fit the available width, clamped to min/max sizes.
@SuppressLint("AppCompatCustomView")
public class StyledTextView extends TextView {
    public float maxTextSize = 10.0F;
    public float minTextSize = 4.0F;
    public float padding = 6.0F;
    /**
     * Pixel width available for text, taken from the width spec minus padding and truncated to
     * int.
     */
    public int measuredWidth;

    public StyledTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Scaling keeps the text width proportional to size: with width 300, size 30 and room 200,
     * ratio is 10 and size becomes 20. Text that already fits keeps its current size.
     */
    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        float textWidth = measureText(getPaint(), getText().toString());
        float ratio;
        if (textWidth > measuredWidth) {
            ratio = textWidth / textSize;
            textSize = measuredWidth / ratio;
        }

        // The minimum is applied before the maximum, so if min is greater than max, max wins.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }

        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }

        LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 253)  + textSize);
        LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 220), TextDecoder.decode(new byte[]{}, 140) + maxTextSize);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the computed pixel size is applied as is.
        setTextSize(0, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The padding is subtracted once from the full spec size, not per side.
        measuredWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - padding);
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    /**
     * Rounds each glyph width up before summing, so widths 3.2 and 4.0 give 8. The result can be a
     * little larger than the exact width, which errs toward shrinking. Null or empty text gives 0.
     */
    public int measureText(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);

            for (int j = 0; j < len; ++j) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }

        return iRet;
    }

    /**
     * Each constructor runs this again after the chained one, so defaults are reset and attributes
     * re-read. The result is the same each time.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = DimenUtils.dpToPx(context, 8.0F);
        maxTextSize = DimenUtils.dpToPx(context, 14.0F);
        padding = DimenUtils.dpToPx(context, 6.0F);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.esq,
                    R.attr.qr7,
                    R.attr.ou7});
            // The index refers to the position in the requested attribute array: position 2 sets
            // min, 1 sets max and 0 sets padding. Values the XML does not set keep the dp
            // defaults.
            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            padding = typedArray.getDimension(0, padding);
            // Returns the TypedArray for reuse; it must not be read after this.
            typedArray.recycle();
        }

    }

}
