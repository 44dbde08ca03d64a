package com.view.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric has no GIF movie decoder (Movie's natives decode nothing): this one decodes the GIF's
 * first frame with BitmapFactory and draws it at every time, for GifView's test and example.
 */
@Implements(Movie.class)
public class ShadowMovie {
    private Bitmap frame;

    @Implementation
    protected static Movie decodeStream(InputStream in) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            in.transferTo(bytes);
        } catch (IOException e) {
            return null;
        }
        Bitmap frame = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        if (frame == null) {
            return null;
        }
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        ((ShadowMovie) Shadow.extract(movie)).frame = frame;
        return movie;
    }

    @Implementation
    protected int width() {
        return frame.getWidth();
    }

    @Implementation
    protected int height() {
        return frame.getHeight();
    }

    @Implementation
    protected int duration() {
        return 1000;
    }

    @Implementation
    protected boolean setTime(int time) {
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        canvas.drawBitmap(frame, x, y, null);
    }
}
