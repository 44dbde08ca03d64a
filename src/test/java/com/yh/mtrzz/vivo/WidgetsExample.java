/*
 * Builds a throwaway Activity holding a vertical white column with a GifView, a RoundedImageView
 * and a StyledTextView, each given fixed sizes and attribute values. It measures and lays out the
 * column at exactly 320x360 and draws it into a bitmap. It then moves the Robolectric clock
 * forward and draws only the GIF view a second time, to the right. It prints the movie's size,
 * duration and measured size, the pixel colour at the middle of each GIF drawing, and the sizes of
 * the other two widgets. Movie decoding goes through ShadowMovie, as the class's @Config names it.
 */
package com.yh.mtrzz.vivo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.view.gif.GifView;
import com.view.gif.ShadowMovie;
import com.widget.RoundedImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ui.widget.StyledTextView;

/**
 * The widgets' example (README): places the three controls that no screen places, with made-up
 * values, and saves a picture of them as target/widgets.png (the GIF view at two times, side by
 * side). Outside the default test run: mvn test -Dtest=WidgetsExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMovie.class)
public class WidgetsExample {

    @Test
    public void placeTheWidgets() throws Exception {
        // setup() takes the plain Activity to resumed, so it has a window for setContentView.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);

        GifView gif = new GifView(activity);
        // The path is read from the root of the test classpath. getResourceAsStream gives null if
        // the file is missing there.
        gif.movie = Movie.decodeStream(getClass().getResourceAsStream("/widgets/frames.gif"));
        gif.playing = true;
        // The column stacks its children from the top. Rows 0–143 go to the GIF view, 144–263 to
        // the image and 264–323 to the text, leaving 36 px of white.
        column.addView(gif, new LinearLayout.LayoutParams(144, 144));

        RoundedImageView rounded = new RoundedImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.t_d, "24dp").build());
        rounded.setImageDrawable(new ColorDrawable(0xFF1565C0));
        column.addView(rounded, new LinearLayout.LayoutParams(240, 120));

        StyledTextView text = new StyledTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.esq, "4dp").addAttribute(R.attr.qr7, "28dp").addAttribute(R.attr.ou7, "9dp").build());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so this is 40 raw pixels.
        text.setTextSize(0, 40f);
        text.setText("A made-up title far longer than the place it is given");
        column.addView(text, new LinearLayout.LayoutParams(240, 60));

        activity.setContentView(column);
        // No layout pass runs until the looper idles. Measuring and laying out by hand gives every
        // child its size before draw().
        column.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        column.layout(0, 0, 320, 360);
        Bitmap bitmap = Bitmap.createBitmap(320, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        column.draw(canvas);
        // the GIF view again 500 ms later (its first frame's delay), drawn beside the first time
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        // At x = 160, the second drawing lies in rows 0–143 of the right half, which hold only the
        // column's white background.
        canvas.translate(160, 0);
        gif.draw(canvas);
        System.out.println("GifView: movie " + gif.movie.width() + "x" + gif.movie.height() + ", " + gif.movie.duration()
                + " ms, measured " + gif.getMeasuredWidth() + "x" + gif.getMeasuredHeight() + "; its middle at 0 ms #"
                + Integer.toHexString(bitmap.getPixel(gif.getWidth() / 2, gif.getHeight() / 2)) + ", at 500 ms #"
                + Integer.toHexString(bitmap.getPixel(160 + gif.getWidth() / 2, gif.getHeight() / 2)));
        System.out.println("RoundedImageView: " + rounded.getWidth() + "x" + rounded.getHeight() + ", radius 24dp");
        // getTextSize is read after draw(), so it reports whatever size the view settled on while
        // measuring and drawing.
        System.out.println("StyledTextView: text size 40px shrunk to " + text.getTextSize() + "px to fit " + text.getWidth() + "px");
        File png = new File("target/widgets.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: " + png.getAbsolutePath());
    }
}
