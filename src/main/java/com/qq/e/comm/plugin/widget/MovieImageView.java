/*
 * Draws the frame of the movie for the time passed since setMovie, looping over the movie's
 * length. After each frame it asks to be drawn again, so the animation keeps playing. Without a
 * movie of usable size it draws as a plain image view.
 */
package com.qq.e.comm.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

/** An image view that also plays an animated image (a GIF movie), scaled to the view. */
public class MovieImageView extends ImageView {
    private Movie movie;
    private long startTime;

    public MovieImageView(Context context) {
        super(context);
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        int duration = movie.duration();
        // Example: 2500 ms passed in a 1000 ms movie shows the frame at 500 ms; a length of zero
        // holds the first frame.
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
        canvas.save();
        // Each side is scaled on its own, so the picture stretches when its shape differs from the
        // view's.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        invalidate();
    }
}
