/*
 * Reads an identifier string from the first row of another app's content provider, returning ""
 * whenever the query or the column lookup fails.
 */
package com.vivo.mobilead.antifraud.devinfo.client;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import obfuscation.runtime.text.codec.impl.StringDecoder;
import obfuscation.runtime.text.codec.impl.AltStringDecoder;

/**
 * 基于内容提供器的标识获取器
 * 通过ContentProvider查询标识字符串
 */
public final class ProviderIdClient extends IdFetcher {
    private Context context;

    public ProviderIdClient(Context context) {
        this.context = context;
    }

    /**
     * 通过内容提供器查询标识
     * @return 标识字符串，获取失败返回空字符串
     */
    @Override
    public final String getId() {
        try {
            // 解析内容提供器URI
            Uri contentUri = Uri.parse(AltStringDecoder.decode(new byte[]{}, 103));
            // The query passes an empty selection-args array and no projection, selection or sort
            // order; a null cursor yields "".
            Cursor cursor = this.context.getContentResolver().query(contentUri, null, null, new String[]{}, null);
            String idStr = "";

            if (cursor != null) {
                // 移动到第一行并获取目标列的索引
                cursor.moveToFirst();
                // getColumnIndex gives -1 when the column is absent, which keeps idStr as "".
                int columnIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 197));

                if (columnIndex >= 0) {
                    idStr = cursor.getString(columnIndex);
                }

                cursor.close();
            }

            return idStr;
        } catch (Throwable e) {}

        return "";
    }
}
