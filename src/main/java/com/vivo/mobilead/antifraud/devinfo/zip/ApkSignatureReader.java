/*
 * Locates an APK's signing block by working back from the zip's end record, then walks the block's
 * id-value pairs to read each signer's X.509 chain from the v2 entry. findSigningBlock runs first,
 * and its result is the pairs buffer that verify expects. All reads are little-endian, and each
 * length read from the block is checked against the bytes left, so a corrupt or short block ends
 * in IOException.
 */
package com.vivo.mobilead.antifraud.devinfo.zip;

import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the signers' certificates from an APK's signing block (APK Signature Scheme v2), the block
 * that lies right before the zip's central directory (found through ZipEndLocator).
 */
public final class ApkSignatureReader {
    // the signing block's footer magic, "APK Sig Block 42", as two little-endian longs
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;
    /**
     * Id of the pair that holds the v2 signature; pairs with other ids are skipped.
     */
    private static final int V2_BLOCK_ID = 0x7109871a;

    public static final class Result {
        /** Per signer, its certificate chain. */
        public X509Certificate[][] certificates;
    }

    /** The signing block's id-value pairs. */
    public static ByteBuffer findSigningBlock(RandomAccessFile apk) throws IOException {
        Pair<ByteBuffer, Long> end = ZipEndLocator.findEndRecord(apk);
        if (end == null) {
            throw new IOException("not a zip file");
        }
        // Only the plain end record's central directory offset is read, so ZIP64 archives are
        // refused.
        if (ZipEndLocator.hasZip64Locator(apk, end.second)) {
            throw new IOException("ZIP64 APK not supported");
        }
        long centralDir = ZipEndLocator.readCentralDirOffset(end.first);
        // Below 32 there is no room for the 24-byte footer plus the 8-byte leading size.
        if (centralDir < 32) {
            throw new IOException("no APK signing block");
        }
        // The footer is an 8-byte size followed by the 16-byte magic and ends exactly where the
        // central directory starts.
        ByteBuffer footer = read(apk, centralDir - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new IOException("no APK signing block");
        }
        long size = footer.getLong(0);
        // The size counts everything after the block's leading 8-byte size field, so the block
        // starts at centralDir - size - 8. For example centralDir 5000 and size 1000 read 1008
        // bytes from 3992.
        if (size < 24 || size > centralDir - 8) {
            throw new IOException("bad APK signing block size: " + size);
        }
        ByteBuffer block = read(apk, centralDir - size - 8, (int) size + 8);
        // The leading size must equal the footer's copy.
        if (block.getLong(0) != size) {
            throw new IOException("APK signing block sizes differ");
        }
        block.position(8);
        // Keeps the bytes from 8 to size - 16, after the leading size and before the footer's size
        // and magic.
        block.limit((int) size - 16);
        return block.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    public static Result verify(RandomAccessFile apk, ByteBuffer pairs) throws IOException, CertificateException {
        try {
            ByteBuffer signers = null;
            while (pairs.hasRemaining()) {
                // Each pair is an 8-byte length, then that many bytes: a 4-byte id and its value.
                // The first v2 pair is used.
                ByteBuffer pair = slice(pairs, (int) pairs.getLong());
                if (pair.getInt() == V2_BLOCK_ID) {
                    signers = slice(pair, pair.remaining());
                    break;
                }
            }
            if (signers == null) {
                throw new IOException("no v2 signature in the APK signing block");
            }
            // The v2 value is a length-prefixed list of signers, each itself length-prefixed.
            signers = prefixed(signers);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            List<X509Certificate[]> all = new ArrayList<>();
            while (signers.hasRemaining()) {
                // The first field of a signer is the signed data; within it the digests are
                // skipped and the next field is the certificate list. The signer's other fields
                // are not read.
                ByteBuffer signedData = prefixed(prefixed(signers));
                prefixed(signedData); // digests
                ByteBuffer encoded = prefixed(signedData);
                List<X509Certificate> chain = new ArrayList<>();
                while (encoded.hasRemaining()) {
                    // Each certificate is a length-prefixed DER encoding, kept in stored order.
                    ByteBuffer der = prefixed(encoded);
                    byte[] bytes = new byte[der.remaining()];
                    der.get(bytes);
                    chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes)));
                }
                all.add(chain.toArray(new X509Certificate[0]));
            }
            if (all.isEmpty()) {
                throw new IOException("no signers in the v2 signature");
            }
            Result result = new Result();
            result.certificates = all.toArray(new X509Certificate[0][]);
            return result;
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            throw new IOException("bad APK signing block", e);
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        // readFully throws EOFException if the file ends before size bytes.
        file.readFully(buffer.array());
        return buffer;
    }

    private static ByteBuffer prefixed(ByteBuffer source) {
        return slice(source, source.getInt());
    }

    /**
     * Returns the next size bytes as a little-endian view sharing the source's data and moves the
     * source past them. slice() resets the byte order to big-endian, so the order is set again.
     */
    private static ByteBuffer slice(ByteBuffer source, int size) {
        if (size < 0 || size > source.remaining()) {
            throw new IllegalArgumentException("length " + size + " past the end");
        }
        ByteBuffer part = source.slice().order(ByteOrder.LITTLE_ENDIAN);
        part.limit(size);
        source.position(source.position() + size);
        return part;
    }
}
