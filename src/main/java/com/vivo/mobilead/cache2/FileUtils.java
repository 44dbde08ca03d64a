/*
 * Extracts a zip stream into a directory, deletes file trees either directly or on a background
 * pool, and creates directory chains one level at a time. unzip uses mkdirs and createFile to
 * build output paths and closeQuietly to release streams. deleteInBackground runs
 * deleteRecursively while holding the FileUtils class lock, so background deletions never overlap
 * each other.
 */
package com.vivo.mobilead.cache2;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92_2;
import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a_2;

public class FileUtils {
	/**
	 * Returns false if any exception occurs or an entry name contains the checked marker string;
	 * entries already written stay on disk. The given stream is closed through zis in the finally
	 * block.
	 */
	public static boolean unzip(String zipFileDir, InputStream is) {
		File targetDirFile = new File(zipFileDir);
		boolean result = true;

		ZipInputStream zis = null;
		OutputStream os = null;
		try {
			if (!targetDirFile.exists()) {
				mkdirs(targetDirFile);
			}

			// Each entry name is appended to this prefix (absolute path plus a separator string)
			// to form its output path.
			String prefixDir = targetDirFile.getAbsolutePath()+u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 195);
			byte[] buff = new byte[20480];
			// The charset-taking ZipInputStream constructor exists from API 24, so older versions
			// decode entry names with the default charset.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				Charset charset = Charset.forName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 225));
				zis = new ZipInputStream(is, charset);
			}else {
				zis = new ZipInputStream(is);
			}

			for (ZipEntry e; (e = zis.getNextEntry()) != null; ) {
				File outFile = new File(prefixDir + e.getName());
				// This check runs before the directory branch, so a matching directory entry also
				// aborts extraction.
				if (e.getName().contains(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 87))) {
					result = false;
					break;
				}

				if (e.isDirectory()) {
					mkdirs(outFile);
					continue;
				}

				// An existing file is removed so createFile makes a fresh one; failures here are
				// ignored.
				try {
					if (outFile.exists()) {
						outFile.delete();
					}
				} catch (Exception ignore) {
				}

				createFile(outFile);
				int len;
				os = new FileOutputStream(outFile);
				// Reads up to 4096 bytes of the 20480-byte buffer per pass. A zero-length read is
				// retried once, and a second zero closes os and throws, which the outer catch
				// turns into false.
				while ((len = zis.read(buff, 0, 4096)) != -1) {
					if (len == 0) {
						len = zis.read(buff, 0, 4096);
					}
					if (len >= 0) {
						if (len == 0) {
							closeQuietly(os);
							throw new IOException(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 88));
						} else {
							os.write(buff, 0, len);
						}
					} else {
						break;
					}
				}
				closeQuietly(os);
			}
		} catch (Exception e) {
			result = false;
			Logger.logError(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 82), e.getMessage());
		} finally {
			if (os != null) {
				try {
					os.flush();
				} catch (Exception ignore) {
				}

				closeQuietly(os);
			}

			closeQuietly(zis);
		}

		return result;
	}

	public static void deleteRecursively(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] subFiles = file.listFiles();
			if (subFiles != null && subFiles.length > 0) {
				for (File subFile : subFiles) {
					FileUtils.deleteRecursively(subFile);
				}
			}
		}
		file.delete();
	}

	/**
	 * Missing ancestors are stacked and popped outermost first, so each mkdir finds its parent.
	 * After one mkdir fails, the rest are skipped and false is returned; an existing directory
	 * gives true.
	 */
	private static boolean mkdirs(File dirFile) {
		boolean result = false;

		try {
			Stack<File> dirFiles = new Stack<>();

			File tempFile = dirFile;
			while (tempFile != null && !tempFile.exists()) {
				dirFiles.push(tempFile);
				tempFile = tempFile.getParentFile();
			}

			result = true;
			while (dirFiles.size() > 0) {
				tempFile = dirFiles.pop();
				if (!result || !tempFile.mkdir()) {
					result = false;
				}
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * A null or empty path does nothing, and errors are logged rather than thrown.
	 */
	public static void deleteInBackground(final String path) {
		ThreadUtils.executeOnLargePool(new SafeRunnable() {
			@Override public void safelyRun() {
				try {
					if (!TextUtils.isEmpty(path)) {
						synchronized (FileUtils.class) {
							FileUtils.deleteRecursively(new File(path));
						}
					}
				} catch (Throwable t) {
					Logger.logError(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 167), t.getMessage());
				}
			}
		});
	}

	/**
	 * Returns false if the file already exists. The mkdirs result is ignored, so a parent that
	 * could not be made surfaces as an IOException from createNewFile.
	 */
	private static boolean createFile(File targetFile) throws IOException {
		File parentFile = targetFile.getParentFile();
		if (parentFile != null && !parentFile.exists()) {
			mkdirs(parentFile);
		}
		try {
			return targetFile.createNewFile();
		} catch (IOException e) {
			throw e;
		}
	}
}
