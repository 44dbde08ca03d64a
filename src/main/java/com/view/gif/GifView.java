/*
 * Custom View that animates an android.graphics.Movie by redrawing itself for as long as playing
 * is true. onMeasure computes scale factors that shrink the movie to fit the width and height
 * specs and stores the scaled size. onLayout then uses that size to centre the movie. onDraw picks
 * the frame from elapsed uptime modulo the duration, draws it scaled and offset, and invalidates
 * to request the next frame. Callers drive it through the public fields, where a movieStartTime of
 * zero means the clock starts on the next draw.
 */
package com.view.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {

    public Movie movie;
    public long movieStartTime;
    public int movieWidth;
    public int movieHeight;

    public boolean playing;
    public float scaleX;
    public float scaleY;
    public float offsetX;
    public float offsetY;

    public Paint paint = new Paint();

    public GifView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // When not playing, nothing is drawn and no next frame is requested, so the animation
        // halts until something else invalidates the view.
        if (!playing)
            return;

        long currentTime = SystemClock.uptimeMillis();

        // Zero means not started; setting it back to zero restarts playback from the first frame.
        if (movieStartTime == 0) {
            movieStartTime = currentTime;
        }

        if (movie != null) {
            paint.setAntiAlias(true);

            int duration = movie.duration();

            // A zero duration would make the modulo below throw ArithmeticException, so one second
            // is used instead.
            if (duration == 0) {
                duration = 1000;
            }

            // For example, 2500 ms elapsed with a 1000 ms duration gives frame time 500, which
            // loops the animation.
            int relTime = (int) ((currentTime - movieStartTime) % duration);
            movie.setTime(relTime);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // API 21 and later use the overload without save flags; older versions pass
                // ALL_SAVE_FLAG.
                canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
            } else {
                canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            }

            canvas.scale(scaleX, scaleY);
            // The offsets are in view pixels but the canvas is scaled, so dividing maps them back:
            // an offsetX of 20 with scaleX 0.5 draws at 40 movie units, which lands at 20 pixels.
            movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
            canvas.restore();
            // This requests another onDraw, which is what keeps the frame loop running.
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Centres the scaled movie, for example a view width of 300 and a movieWidth of 200 give
        // an offsetX of 50. The offset goes negative if the view is smaller than the movie.
        offsetX = (float) (getWidth() - movieWidth) / 2;
        offsetY = (float) (getHeight() - movieHeight) / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float movieScaleX = 1.0f;
        float movieScaleY = 1.0f;
        int viewWidth;
        int viewHeight;

        if (movie != null) {
            int movieW = movie.width();
            int movieH = movie.height();
            int mode = MeasureSpec.getMode(widthMeasureSpec);

            // With UNSPECIFIED there is no limit, so the scale stays at 1.
            if (mode != MeasureSpec.UNSPECIFIED) {
                int x = MeasureSpec.getSize(widthMeasureSpec);
                // Only shrinks and never enlarges, for example a 400-wide movie in a 200 spec
                // gives a scale of 0.5.
                if (movieW > x)
                    movieScaleX = (float) x / (float) movieW;
                else
                    movieScaleX = 1.0f;
            }

            mode = MeasureSpec.getMode(heightMeasureSpec);

            if (mode != MeasureSpec.UNSPECIFIED) {
                int y = MeasureSpec.getSize(heightMeasureSpec);
                if (movieH > y)
                    movieScaleY = (float) y / (float) movieH;
                else
                    movieScaleY = 1.0f;
            }

            scaleX = movieScaleX;
            scaleY = movieScaleY;
            // Each axis is scaled on its own, so the aspect ratio can change. The measured size is
            // always the scaled movie size, even when an EXACTLY spec asks for more.
            viewWidth = (int) (movieW * movieScaleX);
            movieWidth = viewWidth;
            viewHeight = (int) (movieH * movieScaleY);
            movieHeight = viewHeight;
        } else {
            // With no movie, the view falls back to its suggested minimum size.
            viewWidth = getSuggestedMinimumWidth();
            viewHeight = getSuggestedMinimumHeight();
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }
}
