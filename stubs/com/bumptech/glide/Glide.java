// Stand-in for Glide (an AAR, not usable on the JVM class path): loads an image address into a Bitmap
// on a background thread, through the with(..).asBitmap().load(url).submit() chain.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Glide {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private String url;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide asBitmap() {
        return this;
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public Future<Bitmap> submit() {
        final String address = url;
        return executor.submit(() -> {
            try (InputStream in = new URL(address).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("Not an image: " + address);
                }
                return bitmap;
            }
        });
    }
}
