package com.vivo.ad.view;

import android.view.View;

import com.vivo.mobilead.model.report.UploadInfo;

/** A click on an ad widget, with where it was tapped on screen and in the widget. */
public interface OnADWidgetClickListener {
    void onClick(View view, int rawX, int rawY, int x, int y, boolean reupload, UploadInfo uploadInfo);
}
