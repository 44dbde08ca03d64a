/*
 * Draws its drawable clipped to a rounded rectangle filling the view, with the corner radius taken
 * from a styled attribute. On each onDraw the drawable is turned into a bitmap and wrapped in a
 * clamped BitmapShader. The shader is scaled so the bitmap covers the whole view, then painted
 * with drawRoundRect.
 */
package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.yh.mtrzz.vivo.R;

public class RoundedImageView extends AppCompatImageView {
    private BitmapShader shader;
    /**
     * The constructor always overwrites this, so it becomes 0 when the attribute is not set.
     */
    private int radius = 10;
    private Matrix matrix;
    private Paint paint;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundedImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.matrix = new Matrix();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // On API levels below 18, the view uses a software layer (type 1).
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(1, null);
        }
        this.radius = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.t_d}).getDimensionPixelOffset(0, 0);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size is rasterized at the view's size, which must be
        // positive for createBitmap.
        int intrinsicWidth = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return createBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            // Negative radii, including any passed to setCornerRadius, are clamped to 0 here.
            if (this.radius < 0) {
                this.radius = 0;
            }
            Bitmap bitmap = drawableToBitmap(getDrawable());
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            this.shader = new BitmapShader(bitmap, tileMode, tileMode);
            // 尺寸不一致时按较大比例缩放以铺满视图
            float f = 1.0f;
            // The larger ratio covers both dimensions and crops from the top-left. For example, a
            // 200x100 view and a 100x100 bitmap give max(2, 1) = 2, so the bottom half of the
            // 200x200 image is cut off.
            if (!(bitmap.getWidth() == getWidth() && bitmap.getHeight() == getHeight())) {
                f = Math.max((((float) getWidth()) * 1.0f) / ((float) bitmap.getWidth()), (((float) getHeight()) * 1.0f) / ((float) bitmap.getHeight()));
            }
            this.matrix.setScale(f, f);
            this.shader.setLocalMatrix(this.matrix);
            this.paint.setShader(this.shader);
            RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
            int i = this.radius;
            canvas.drawRoundRect(rectF, (float) i, (float) i, this.paint);
        }
    }

    /**
     * The new radius is only used on the next onDraw.
     */
    public void setCornerRadius(int i) {
        this.radius = i;
    }
}
