/*
 * Starts an activity to view a file. On API 24 and later it builds a content URI through
 * FileProvider and grants read permission on it; before that it uses a plain file URI. A null file
 * does nothing.
 */
package app.cache.timing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.core.text.codec.decoder.StringDecoder;
import app.core.text.codec.decoder.StringDecoder2;

public class FileOpener {
    public static void openFile(Context context, File file) {
        if (file == null) {
            return;
        }

        Intent intent;
        Uri uri;
        String type;

        if (Build.VERSION.SDK_INT >= 24) {
            // Android 7.0 (API 24) 或更高版本
            intent = new Intent(StringDecoder2.decode(new byte[] {}, 52));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus a decoded suffix, and it must match a
            // declared FileProvider or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[] {}, 182), file);
            type = StringDecoder2.decode(new byte[] {}, 131);
        } else {
            // Android 7.0 之前的版本
            intent = new Intent(StringDecoder.decode(new byte[] {}, 87));
            uri = Uri.fromFile(file);
            type = StringDecoder2.decode(new byte[] {}, 75);
        }

        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
