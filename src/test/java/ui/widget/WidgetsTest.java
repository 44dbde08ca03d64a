/*
 * Checks each of the three widgets through one helper, draw(). The helper measures a view at an
 * exact size, lays it out at its measured size and paints it into a fresh bitmap. Each test builds
 * its widget from attribute sets or fields, calls draw(), then checks sample pixels, the text size
 * or the GIF view's measured size and scale.
 */
package ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.view.gif.GifView;
import com.view.gif.ShadowMovie;
import com.widget.RoundedImageView;
import com.yh.mtrzz.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMovie.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own resumed
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // The layout and the bitmap follow the measured size rather than the requested one,
        // because a widget may measure smaller than its EXACTLY spec, as the GIF test expects.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void roundedImageViewCutsTheCornersByItsRadiusAttribute() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.t_d, "30px").build();
        RoundedImageView view = new RoundedImageView(activity, attrs);
        view.setImageDrawable(new ColorDrawable(Color.BLUE));

        Bitmap bitmap = draw(view, 100, 100);

        // With a 30 px radius, the corner arc is centred at (30,30). (1,1) lies about 41 px from
        // that centre, outside the arc, while (50,1) lies on the straight top edge.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1));
        assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
        assertEquals(Color.BLUE, bitmap.getPixel(50, 1));
    }

    @Test
    public void styledTextViewShrinksAWideTextToItsWidthWithinItsSizeAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.esq, "0px").addAttribute(R.attr.qr7, "40px").addAttribute(R.attr.ou7, "10px").build();
        StyledTextView wide = new StyledTextView(activity, attrs);
        wide.setText("a made-up line of text far too wide for its place");
        StyledTextView narrow = new StyledTextView(activity, attrs);
        narrow.setText("ok");
        // Unit 0 means pixels. The test expects the 80 px size to be brought down to the 40 px
        // attribute even though "ok" fits.
        narrow.setTextSize(0, 80f);

        draw(wide, 200, 60);
        draw(narrow, 200, 60);

        assertTrue(wide.getTextSize() < 40f && wide.getTextSize() >= 10f);
        // The measured width may exceed 200 px by up to one pixel per character.
        assertTrue(wide.measureText(wide.getPaint(), wide.getText().toString()) <= 200 + wide.getText().length());
        assertEquals(40f, narrow.getTextSize(), 0f);
    }

    @Test
    public void gifViewKeepsAMovieSmallerThanItsPlaceAtItsSizeAndDrawsItWhilePlaying() {
        GifView view = new GifView(activity);
        view.movie = Movie.decodeStream(getClass().getResourceAsStream("/widgets/frames.gif"));
        view.playing = true;

        Bitmap bitmap = draw(view, 96, 96);

        // In a 96 px place, a measured width of 48 at scale 1 means the movie is kept at its own
        // size.
        assertEquals(48, view.getMeasuredWidth());
        assertEquals(1f, view.scaleX, 0f);
        // (24,24) is the middle of the 48x48 drawing, and the frame there is expected to be mostly
        // green.
        int middle = bitmap.getPixel(24, 24);
        assertTrue(Color.green(middle) > 0x20 && Color.green(middle) > Color.red(middle) && Color.green(middle) > Color.blue(middle));
    }

    @Test
    public void gifViewScalesAMovieLargerThanItsPlaceDown() {
        GifView view = new GifView(activity);
        view.movie = Movie.decodeStream(getClass().getResourceAsStream("/widgets/frames.gif"));

        draw(view, 24, 24);

        // In a 24 px place the same movie is scaled to half, 48 × 0.5 = 24.
        assertEquals(0.5f, view.scaleX, 0f);
        assertEquals(24, view.getMeasuredWidth());
    }
}
