/*
 * Finds the end-of-central-directory record at the tail of a ZIP-format file and reads fields from
 * it. findEndRecord first reads only the last 22 bytes, assuming no archive comment, and only if
 * that fails reads up to 65535 more bytes and scans backwards. The returned little-endian slice
 * starts at the record, so readCentralDirSize and readCentralDirOffset read fixed offsets from its
 * position. hasZip64Locator checks 20 bytes before the record's absolute offset, and each reading
 * method moves the file pointer.
 */
package com.vivo.mobilead.antifraud.devinfo.zip;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.support.text.codec.internal.StringDecoder2;

public final class ZipEndLocator {
    private static final int MIN_EOCD_SIZE = 22;

    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;

    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;

    private static final int EOCD_SIGNATURE = 101010256;

    private static final int COMMENT_LENGTH_OFFSET = 20;

    private static final int ZIP64_LOCATOR_SIGNATURE = 1347094023;

    private static final int MAX_COMMENT_LENGTH = 65535;

    private static final int ZIP64_LOCATOR_SIZE = 20;

    /**
     * Reads the unsigned 32-bit value at byte 16 of the record; a buffer that is not little-endian
     * raises IllegalArgumentException.
     */
    public static long readCentralDirOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + 16);
    }

    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        // Masking stops sign extension, so all-ones bits read as 4294967295 rather than -1.
        return ((long) buffer.getInt(offset)) & 0xffffffffL;
    }

    /**
     * Returns null for files under 22 bytes or when neither attempt finds a record.
     */
    public static Pair<ByteBuffer, Long>findEndRecord(RandomAccessFile file) throws IOException {
        if (file.length() < 22) {
            return null;
        }
        Pair<ByteBuffer, Long> result = searchEndRecord(file, 0);
        if (result != null) {
            return result;
        }
        return searchEndRecord(file, 65535);
    }

    private static Pair<ByteBuffer, Long> searchEndRecord(RandomAccessFile file, int maxCommentSize)
            throws IOException {
        if (maxCommentSize < 0 || maxCommentSize > 65535) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 214) + maxCommentSize);
        }
        long fileSize = file.length();
        if (fileSize < 22L) {
            return null;
        }
        // Holds the 22-byte record plus the largest comment that fits: a 100-byte file with
        // maxCommentSize 65535 gives min(65535, 78) + 22 = 100 bytes, read from offset 0.
        ByteBuffer eocd = ByteBuffer.allocate((int) Math.min(maxCommentSize, fileSize - 22L) + 22);
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        long eocdOffsetInFile = fileSize - eocd.capacity();
        file.seek(eocdOffsetInFile);
        file.readFully(eocd.array(), eocd.arrayOffset(), eocd.capacity());
        int eocdOffsetInBuffer = findEocdOffset(eocd);
        if (eocdOffsetInBuffer == -1) {
            return null;
        }
        // Called through Buffer so the compiled call resolves on older runtimes.
        ((Buffer) eocd).position(eocdOffsetInBuffer);
        ByteBuffer eocdBuf = eocd.slice();
        // A slice starts big-endian whatever its source's order, so without this the read methods
        // would throw.
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        // The absolute offset is where the read began plus the record's offset in the buffer.
        return Pair.create(eocdBuf, Long.valueOf(eocdOffsetInFile + eocdOffsetInBuffer));
    }

    public static final boolean hasZip64Locator(RandomAccessFile file, long eocdOffset)
            throws IOException {
        // Returns false when fewer than 20 bytes precede the record; otherwise compares the four
        // bytes there with the locator signature.
        long locatorOffset = eocdOffset - 20L;
        if (locatorOffset < 0L) {
            return false;
        }
        file.seek(locatorOffset);
        return (file.readInt() == 1347094023);
    }

    // Scans backwards for a record whose signature matches and whose comment length fills the rest of the buffer.
    private static int findEocdOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        int capacity = eocd.capacity();
        if (capacity < 22) {
            return -1;
        }
        int maxCommentLength = Math.min(capacity - 22, 65535);
        // With capacity 122, i runs 0 to 100; a signature at offset 0 is accepted only if its
        // comment-length field holds 100, so a signature-like sequence inside a comment fails
        // unless its length also reaches the buffer end.
        for (int i = 0; i <= maxCommentLength; i++) {
            int eocdOffset = capacity - 22 - i;
            if (eocd.getInt(eocdOffset) == 101010256) {
                int commentLength = readUnsignedShort(eocd, eocdOffset + 20);
                if (commentLength == i) {
                    return eocdOffset;
                }
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer eocd) {
        if (eocd.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 73));
        }
    }

    private static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xFFFF;
    }

    /**
     * Same contract as readCentralDirOffset, reading the unsigned size at byte 12.
     */
    public static long readCentralDirSize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + 12);
    }
}
