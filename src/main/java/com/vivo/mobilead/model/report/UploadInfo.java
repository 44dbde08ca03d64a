package com.vivo.mobilead.model.report;

/** What a widget's click hands on for the click report; defaultInfo when there is nothing more. */
public class UploadInfo {
    public static final UploadInfo defaultInfo = new UploadInfo();
}
