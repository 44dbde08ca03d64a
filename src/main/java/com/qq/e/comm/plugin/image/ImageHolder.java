/*
 * Holds one decoded image, either an animated Movie or a still Bitmap. Each public constructor
 * sets at most one of them and leaves the other null, and the empty constructor holds nothing.
 */
package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.Movie;

/** A decoded image: a still bitmap or an animated movie (GIF), or nothing. */
public class ImageHolder {
    private final Movie movie;
    private final Bitmap bitmap;

    public ImageHolder() {
        this(null, null);
    }

    public ImageHolder(Movie movie) {
        this(movie, null);
    }

    public ImageHolder(Bitmap bitmap) {
        this(null, bitmap);
    }

    private ImageHolder(Movie movie, Bitmap bitmap) {
        this.movie = movie;
        this.bitmap = bitmap;
    }

    /**
     * An empty holder is not a movie either, so a caller must still check getBitmap for null.
     */
    public boolean isMovie() {
        return movie != null;
    }

    public Movie getMovie() {
        return movie;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
