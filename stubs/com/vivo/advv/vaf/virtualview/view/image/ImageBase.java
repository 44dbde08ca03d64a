package com.vivo.advv.vaf.virtualview.view.image;

import android.util.SparseArray;
import android.widget.ImageView;

/** Stand-in for the template renderer's image base: its scale-type table, empty. */
public class ImageBase {

    public static final SparseArray<ImageView.ScaleType> IMAGE_SCALE_TYPE = new SparseArray<>();
}
