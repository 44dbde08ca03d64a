package com.vivo.ad.view;

import android.content.Context;

import java.io.File;

/** The ad's icon, which may be animated: an animated icon shows its first frame on its overlay colour. */
public class GifImageView extends AdImageView {

    public GifImageView(Context context, int radius) {
        super(context, radius);
    }

    public void setGifRoundWithOverlayColor(int color) {
        setBackgroundColor(color);
    }

    public void setGif(byte[] data, File file) {
        setImageData(data, file);
    }
}
