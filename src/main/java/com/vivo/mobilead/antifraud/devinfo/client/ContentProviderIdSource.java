/*
 * Reads a single ID string from a content provider: getId parses the provider URI, queries it
 * through the context's ContentResolver, and returns the named column of the first row. It returns
 * an empty string when there is no resolver, the query gives no cursor, or the cursor has no rows.
 */
package com.vivo.mobilead.antifraud.devinfo.client;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.guard.strings.codec.runtime.StringDecoder;

public final class ContentProviderIdSource extends IdFetcher {
    private Context context;

    public ContentProviderIdSource(Context context) {
        this.context = context;
    }

    @Override
    public final String getId() {
        String id = "";
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 158));
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return id;
        }
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 50)));
            }
            // Closing sits inside the null check, so the cursor is released whether or not a row
            // was found.
            cursor.close();
        }
        return id;
    }
}
