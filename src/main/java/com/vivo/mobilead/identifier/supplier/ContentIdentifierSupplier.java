/*
 * Reads an OAID from a system content provider, but is supported only when a system property
 * equals a fixed decoded value. fetchOaid queries a fixed URI, reads one named column from the
 * first row and reports the result to the callback. Each error, including an empty value, reaches
 * onFailure; nothing is reported when the context or callback is null.
 */
package com.vivo.mobilead.identifier.supplier;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.mobilead.util.IdentifierCallback;
import com.vivo.mobilead.util.IdentifierException;
import com.vivo.mobilead.util.IdentifierSupplier;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.RomDetector;

import java.util.Objects;

import protect.strings.runtime.codec.text.StringDecoder;
import protect.strings.runtime.codec.text.StringDecoder2;

/**
 * Reads the identifier from a content provider.
 */
public class ContentIdentifierSupplier implements IdentifierSupplier {

    private final Context context;

    public ContentIdentifierSupplier(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        // The second argument is passed as the property's default, and equals is called on the
        // returned string.
        String systemVersionString = RomDetector.getSystemProperty(StringDecoder.timer(new byte[]{}, 69), StringDecoder2.instanceRegistry(new byte[]{}, 32));
        return systemVersionString.equals(StringDecoder.timer(new byte[]{}, 54));
    }

    @Override
    public void fetchOaid(IdentifierCallback identifierCallback) {
        if (context == null || identifierCallback == null) {
            return;
        }
        Exception e;
        Uri uri = Uri.parse(StringDecoder2.instanceRegistry(new byte[]{}, 120));
        // try-with-resources closes the cursor on both paths. requireNonNull turns a null cursor
        // into an exception that goes to onFailure, and a cursor with no rows makes getString
        // throw into the same path.
        try (Cursor query = this.context.getContentResolver().query(uri, null, null, null, null)) {
            Objects.requireNonNull(query);
            query.moveToFirst();
            String string = query.getString(query.getColumnIndex(StringDecoder2.instanceRegistry(new byte[]{}, 110)));
            // A null or empty value is raised as IdentifierException, so it fails the same way as
            // a query error.
            if (string == null || string.length() == 0) {
                throw new IdentifierException(StringDecoder2.instanceRegistry(new byte[]{}, 68));
            }
            LogUtils.log(StringDecoder.timer(new byte[]{}, 109) + string);
            identifierCallback.onSuccess(string);
        } catch (Exception e5) {
            e = e5;
            LogUtils.log(e);
            identifierCallback.onFailure(e);
        }
    }
}
