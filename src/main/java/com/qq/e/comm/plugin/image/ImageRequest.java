/*
 * Describes a finished image load as a fixed snapshot. Callers set the movie, bitmap, cache flag
 * and file on an ImageRequestBuilder, and build copies those values into a new ImageRequest. The
 * only constructor is private, so the builder is the one way to make a request.
 */
package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.Movie;

import java.io.File;

/** A finished image load: the image, its file and whether it came from a cache. */
public class ImageRequest {
    private final Movie movie;
    private final Bitmap bitmap;
    private final boolean fromCache;
    private final File file;

    /**
     * Copies the builder's fields, so changing the builder afterwards does not touch this request.
     */
    private ImageRequest(ImageRequestBuilder builder) {
        movie = builder.movie;
        bitmap = builder.bitmap;
        fromCache = builder.fromCache;
        file = builder.file;
    }

    public Movie getMovie() {
        return movie;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public File getFile() {
        return file;
    }

    public static class ImageRequestBuilder {
        private Movie movie;
        private Bitmap bitmap;
        private boolean fromCache;
        private File file;

        public ImageRequestBuilder setMovie(Movie movie) {
            this.movie = movie;
            return this;
        }

        public ImageRequestBuilder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public ImageRequestBuilder setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        public ImageRequestBuilder setFile(File file) {
            this.file = file;
            return this;
        }

        /**
         * Each call makes a new request from the current values; a builder with nothing set gives
         * a null image, a null file and fromCache false.
         */
        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
