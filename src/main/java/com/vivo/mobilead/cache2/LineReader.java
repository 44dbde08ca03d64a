package com.vivo.mobilead.cache2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92_2;
import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a_2;

/**
 * 读取一行数据的工具类。
 */
public class LineReader implements Closeable {
	private final Charset charset;

	private final InputStream in;

	private byte[] buf;

	private int pos;

	private int end;

	public static Charset getCharset(LineReader r) {
		return r.charset;
	}

	public LineReader(InputStream in, Charset charset) {
		this(in, 8192, charset);
	}

	/**
	 * Constructs a new {@code LineReader} with the specified capacity and
	 * charset.
	 *
	 * @param in
	 *            the {@code InputStream} to read from.
	 * @param capacity
	 *            the capacity of the intermediate buffer used to read data.
	 * @param charset
	 *            the {@code Charset} used to decode data.
	 * @throws NullPointerException
	 *             if {@code in} or {@code charset} is {@code null}.
	 * @throws IllegalArgumentException
	 *             if {@code capacity} is negative.
	 */
	public LineReader(InputStream in, int capacity, Charset charset) {
		if (in == null || charset == null) {
			throw null;
		}
		if (capacity < 0) {
			throw new IllegalArgumentException(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 111));
		}
		if (!charset.equals(IoUtils.defaultCharset)) {
			throw new IllegalArgumentException(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 226));
		}
		this.in = in;
		this.charset = charset;
		buf = new byte[capacity];
	}

	/**
	 * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
	 * this end of line marker is not included in the result.
	 *
	 * @return the string containing the contents of the line.
	 * @throws IOException
	 *             if an I/O error occurs while reading the stream.
	 */
	public String readLine() throws IOException {
		synchronized (in) {
			if (buf == null) {
				throw new IOException(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 200));
			}
			// Refill the buffer once everything buffered has been consumed
			if (pos >= end) {
				fillBuffer();
			}
			// Look for an end of line character. If we find one and its preceded
			// by a \r then set the length to one less so we don't include the \r
			for (int i = pos; i != end; ++i) {
				if (buf[i] == '\n') {
					int i1 = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
					String res = new String(buf, pos, i1 - pos, charset.name());
					pos = i + 1;
					return res;
				}
			}
			// The line spans more than one buffer, so collect it in a stream
			ByteArrayOutputStream out = new ByteArrayOutputStream(end -
					pos + 80) {
				@Override
				public String toString() {
					int length = (count > 0 && buf[count - 1] == '\r') ? count - 1
							: count;
					try {
						return new String(buf, 0, length, LineReader
								.getCharset(LineReader.this).name());
					} catch (UnsupportedEncodingException e) {
						// Should never happen (Charset creation will
						// complain)
						throw new AssertionError(e);
					}
				}
			};
			while (true) {
				// First write out what we have
				out.write(buf, pos, end - pos);
				end = -1; // Force fillBuf later
				fillBuffer();
				for (int i = pos; i != end; ++i) {
					if (buf[i] == '\n') {
						// Write the rest of the line to out
						if (i != pos) {
							out.write(buf, pos, i - pos);
						}
						pos = i + 1;
						return out.toString();
					}
				}
			}
		}
	}

	/**
	 * Closes this reader. This implementation closes the underlying source
	 * reader.
	 *
	 * @throws IOException
	 *             if an error occurs while closing the reader.
	 */
	@Override
	public void close() throws IOException {
		synchronized (in) {
			// Is the stream already closed?
			if (buf != null) {
				buf = null;
				in.close();
			}
		}
	}

	private void fillBuffer() throws IOException {
		int result = in.read(buf, 0, buf.length);
		if (result == -1) {
			throw new EOFException();
		}
		pos = 0;
		end = result;
	}

	public boolean isEof() {
		return end == -1;
	}
}
