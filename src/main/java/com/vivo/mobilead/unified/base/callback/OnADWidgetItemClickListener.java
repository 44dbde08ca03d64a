package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.report.UploadInfo;

/** A click on an ad widget item: the item's type, where it was tapped, and what the click report carries. */
public interface OnADWidgetItemClickListener {
    void onItemClick(View view, int type, int rawX, int rawY, int x, int y, boolean reupload, UploadInfo uploadInfo);
}
