package com.qq.e.comm.plugin.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Gzip of bytes in memory; data that is not gzip decompresses to null. */
public class GzipUtil {
    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try closes the gzip stream before the bytes are read, and closing writes the gzip
        // trailer; reading inside the try would return incomplete data.
        try (OutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        } catch (IOException e) {
            // Write failures come back as an unchecked exception.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static byte[] decompress(byte[] data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Any read failure gives null and drops the output read so far, including empty input, a
        // bad header and a cut-off stream.
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4 KB pieces until the stream ends.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }
}
