/*
 * Static helpers for the anti-fraud code: one-line Base64, MD5 hex digests, JSON from a
 * ReportPayload's map, a permission check against AppContextHolder's context, and reading a whole
 * file as UTF-8 text. The file reader closes its stream in a finally block.
 */
package com.vivo.mobilead.antifraud.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.identifier.ReportPayload;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/** The anti-fraud module's digests, encodings, file reads and permission gate. */
public final class DigestUtils {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line, with no line breaks inserted.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The MD5 of the text, in hex; "" if it can't be made. */
    public static String digest(String text) {
        try {
            // Encoding errors and the wrapped missing-algorithm error are both IOExceptions, so
            // either yields ""; a null text throws NullPointerException instead.
            return md5Hex(text.getBytes("UTF-8"));
        } catch (IOException e) {
            return "";
        }
    }

    public static String md5Hex(byte[] data) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // The mask gives a value from 0 to 255, so each of the 16 digest bytes becomes two
                // lowercase hex digits; for example, byte -1 becomes 255, then "ff". The result
                // has 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public static JSONObject toJson(ReportPayload payload) {
        // Only the field map goes in; the payload's report id is not part of this JSON.
        return new JSONObject(payload.values);
    }

    /** Whether the app holds the named permission. */
    public static boolean isEnabled(String permission) {
        Context context = AppContextHolder.context;
        // Before a context is stored the answer is false; checkCallingOrSelfPermission also counts
        // a permission held by the process calling in over IPC.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from the length at this moment. A file that grows later is cut
            // at that size, and end of stream stops the loop early, so a file that shrank yields
            // only the bytes read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return new String(data, 0, read, "UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
