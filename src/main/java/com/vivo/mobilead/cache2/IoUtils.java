package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92_2;
import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a_2;

/**
 * Utilities and constants for dealing with IO.
 *
 */
public final class IoUtils {

    /** The charset that {@link LineReader} requires. */
    public static final Charset defaultCharset =
            Charset.forName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 195));

    static {
        Charset.forName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 140));
    }

    /**
     * Deletes the contents of a directory tree. Throws an {@link IOException} if the directory
     * cannot be listed or a deletion fails.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 139) + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 41) + file);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
