package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** What a resource load gave: a bitmap, raw bytes or a file, or its error. */
public class AdResponse {
    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
    public VivoAdError error;
}
