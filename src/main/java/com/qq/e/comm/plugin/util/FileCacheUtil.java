/*
 * Locates and creates the directories that cached data, images, logs and temporary files live in,
 * and reads or writes small text files. Each directory getter builds a path under one of three
 * bases: the shared root cache directory, the internal cache directory of an app context, or a
 * private directory from Context.getDir. Most getters create a missing directory with mkdirs
 * before returning it. Hashed lookups turn a key into an MD5 file name, and getValidCachedFile
 * counts a hashed entry only while a marker file sits beside it.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.common.Encoding;
import com.qq.e.comm.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.guard.strings.codec.core.StringDecoder;
import app.guard.strings.codec.core.StringDecoder2;

public class FileCacheUtil {
  private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, 164);

  public FileCacheUtil() {
  }

  /**
   * Parent of getDataCacheDir, getHashedDir and the other root subdirectories. The mkdirs result
   * is not checked, so the returned directory can be absent if creation fails.
   */
  public static File getRootCacheDir() {
    File file = new File(getExternalOrInternalCacheDir(), StringDecoder.decode(new byte[]{}, 191));
    if (!file.exists()) {
      file.mkdirs();
    }

    return file;
  }

  /**
   * Resolves from the caller's Context rather than the manager's app context. Like
   * getAppCacheSubDir, it always sits in internal cache and never under the external-or-internal
   * root.
   */
  public static File getAppCacheDir(Context context) {
    File appCacheDir = new File(context.getApplicationContext().getCacheDir(), StringDecoder2.decode(new byte[]{}, 62));
    if (!appCacheDir.exists()) {
      appCacheDir.mkdirs();
    }

    return appCacheDir;
  }

  public static File getAppCacheSubDir(Context context) {
    File appCacheSubDir = new File(context.getApplicationContext().getCacheDir(), StringDecoder.decode(new byte[]{}, 46));
    if (!appCacheSubDir.exists()) {
      appCacheSubDir.mkdirs();
    }

    return appCacheSubDir;
  }

  public static File getTempCacheDir() {
    File file = new File(GDTADManager.getInstance().getAppContext().getCacheDir(), StringDecoder2.decode(new byte[]{}, 187));
    if (!file.exists()) {
      file.mkdirs();
    }

    return file;
  }

  /**
   * Unlike the other cache getters, this one never creates the directory, so a caller writing into
   * it must call mkdirs first.
   */
  public static File getSdkCacheDir() {
    return new File(GDTADManager.getInstance().getAppContext().getCacheDir(), StringDecoder.decode(new byte[]{}, 192));
  }

  public static File getHashedDir() {
    File root = getRootCacheDir();
    if (root == null) {
      return null;
    } else {
      File dir = new File(root, StringDecoder.decode(new byte[]{}, 85));
      if (!dir.exists()) {
        dir.mkdirs();
      }

      return dir;
    }
  }

  public static File getRootCacheSubDir() {
    File root = getRootCacheDir();
    if (root == null) {
      return null;
    } else {
      File dir = new File(root, StringDecoder2.decode(new byte[]{}, 196));
      if (!dir.exists()) {
        dir.mkdirs();
      }

      return dir;
    }
  }

  public static File getRootCacheExtraDir() {
    File root = getRootCacheDir();
    if (root == null) {
      return null;
    } else {
      File dir = new File(root, StringDecoder2.decode(new byte[]{}, 225));
      if (!dir.exists()) {
        dir.mkdirs();
      }

      return dir;
    }
  }

  /**
   * Returns the MD5-named file inside the private subdirectory, not inside getHashedDir, so these
   * names are kept apart from getValidCachedFile's entries. Returns null when the hash comes back
   * empty.
   */
  public static File getHashedFile(String filename) {
    File dir = getPrivateSubDir();
    if (dir != null) {
      String hashKey = hashKey(filename);
      if (!TextUtils.isEmpty(hashKey)) {
        return new File(dir, hashKey);
      }
    }

    return null;
  }

  /**
   * The same key always yields the same name, so a cache path can be recomputed from the key alone
   * without an index.
   */
  public static String hashKey(String key) {
    return Md5Util.encode(key);
  }

  /**
   * Returns a File even when nothing exists at that path, so callers must check exists(). Returns
   * null for an empty name, a missing data directory or an exception, which is logged. An existing
   * file has its modification time set to now.
   */
  public static File getCachedFile(String fileName) {
    File cachedFile = null;

    try {
      File dataCacheDir = getDataCacheDir();
      if (!TextUtils.isEmpty(fileName) && dataCacheDir != null && dataCacheDir.exists()) {
        File file = new File(dataCacheDir, fileName);
        if (file.exists()) {
          file.setLastModified(System.currentTimeMillis());
        }
        cachedFile = file;
      }
    } catch (Exception e) {
      GDTLogger2.log(LOG_TAG, StringDecoder.decode(new byte[]{}, 95), e);
    }

    return cachedFile;
  }

  /**
   * A hit needs both the hashed data file and its marker; both get a fresh modification time and
   * the data file is returned. A marker without data is deleted. A data file without a marker is
   * left in place and still yields null.
   */
  public static File getValidCachedFile(String fileName) {
    try {
      File dir = getHashedDir();
      if (dir != null) {
        String hashKey = hashKey(fileName);
        if (!TextUtils.isEmpty(hashKey)) {
          File about = new File(dir, hashKey + StringDecoder.decode(new byte[]{}, 217));
          File file = new File(dir, hashKey);
          // a cached file only counts while its companion file exists
          if (about.exists()) {
            if (file.exists()) {
              file.setLastModified(System.currentTimeMillis());
              about.setLastModified(System.currentTimeMillis());
              GDTLogger2.log(LOG_TAG, StringDecoder2.decode(new byte[]{}, 199), new Object[]{file.getName()});
              return file;
            }

            about.delete();
          }
        }
      }
    } catch (Exception e) {
      GDTLogger2.log(LOG_TAG, StringDecoder.decode(new byte[]{}, 248), e);
    }

    return null;
  }

  public static File getDataCacheDir() {
    File root = getRootCacheDir();
    if (root == null) {
      return null;
    } else {
      File dir = new File(root, StringDecoder.decode(new byte[]{}, 141));
      if (!dir.exists()) {
        dir.mkdirs();
      }

      return dir;
    }
  }

  public static File getImageCacheDir() {
    File imageCacheDir = new File(GDTADManager.getInstance().getAppContext().getCacheDir(), StringDecoder2.decode(new byte[]{}, 149));
    if (!imageCacheDir.exists()) {
      imageCacheDir.mkdirs();
    }

    return imageCacheDir;
  }

  public static File getLogCacheDir() {
    File logCacheDir = new File(GDTADManager.getInstance().getAppContext().getCacheDir(), StringDecoder2.decode(new byte[]{}, 96));
    if (!logCacheDir.exists()) {
      logCacheDir.mkdirs();
    }

    return logCacheDir;
  }

  /**
   * Sums the lengths of every non-directory entry, descending into subdirectories. For example,
   * files of 100 and 50 bytes plus a subdirectory holding 25 bytes give 175. A null argument or a
   * plain file gives 0.
   */
  public static long getFolderSize(File file) {
    long size = 0L;
    if (file != null && file.isDirectory()) {
      for (File subFile : file.listFiles()) {
        if (subFile.isDirectory()) {
          size += getFolderSize(subFile);
        } else {
          size += subFile.length();
        }
      }
    }

    return size;
  }

  /**
   * Children are deleted first because File.delete fails on a non-empty directory. A plain file
   * passed in directly is not deleted, and failed deletions are ignored.
   */
  public static void deleteRecursively(File file) {
    if (file != null && file.isDirectory()) {
      for (File subFile : file.listFiles()) {
        if (subFile.isDirectory()) {
          deleteRecursively(subFile);
        } else {
          subFile.delete();
        }
      }

      file.delete();
    }
  }

  public static File getPrivateDir() {
    File filesDir = GDTADManager.getInstance().getAppContext().getDir(StringDecoder.decode(new byte[]{}, 188), 0);
    File file = new File(filesDir.getAbsolutePath());
    file.mkdirs();
    return file;
  }

  /**
   * Points at a fixed-name file inside the directory named filename under the base dir. Nothing is
   * created, so the parent may need mkdirs before writing.
   */
  public static File getPrivateFile(String filename) {
    File dir = getPrivateNamedFile(filename);
    return new File(dir.getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 8));
  }

  public static File getPrivateNamedFile(String filename) {
    return new File(getPrivateBaseDir().getAbsolutePath() + File.separator + filename);
  }

  public static File getPrivateBaseDir() {
    return GDTADManager.getInstance().getAppContext().getDir(StringDecoder.decode(new byte[]{}, 191), 0);
  }

  public static File getPrivateSubDir() {
    File dir = new File(getPrivateBaseDir(), StringDecoder.decode(new byte[]{}, 52));
    if (!dir.exists()) {
      dir.mkdirs();
    }

    return dir;
  }

  /**
   * Built by string concatenation and never created, unlike getPrivateSubDir; getPrivateSubFile
   * places files here.
   */
  public static File getPrivateSubPath() {
    return new File(getPrivateBaseDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 174));
  }

  public static File getPrivateSubFile(String filename) {
    return new File(getPrivateSubPath() + File.separator + filename);
  }

  /**
   * getExternalCacheDir returns null when shared storage is unavailable, and internal cache is
   * used in that case.
   */
  public static File getExternalOrInternalCacheDir() {
    File externalCacheDir = GDTADManager.getInstance().getAppContext().getApplicationContext().getExternalCacheDir();
    File cacheDir = GDTADManager.getInstance().getAppContext().getApplicationContext().getCacheDir();
    return externalCacheDir == null ? cacheDir : externalCacheDir;
  }

  /**
   * Replaces existing contents because the stream does not append. A null file or empty text
   * writes nothing, and an IOException is swallowed, so the caller cannot tell whether the write
   * happened.
   */
  public static void writeTextToFile(File file, String text) {
    if (file != null) {
      if (!TextUtils.isEmpty(text)) {
        try {
          FileOutputStream stream = new FileOutputStream(file);
          stream.write(text.getBytes(Encoding.DEFAULT_CHARSET));
          stream.flush();
          stream.close();
        } catch (IOException e) {
          ;
        }

      }
    }
  }

  /**
   * Reads once into a buffer sized by available() and decodes with the default charset. Returns
   * null for a null or missing file or on an IOException, and closes the stream if it was opened.
   */
  public static String readFileAsString(File file) {
    String content = null;
    if (file != null && file.exists()) {
      FileInputStream fileInputStream = null;

      try {
        fileInputStream = new FileInputStream(file);
        byte[] buffer = new byte[fileInputStream.available()];
        fileInputStream.read(buffer);
        content = new String(buffer, Encoding.DEFAULT_CHARSET);
      } catch (IOException e) {
        ;
      } finally {
        try {
          if (fileInputStream != null) {
            fileInputStream.close();
          }
        } catch (IOException e) {
          ;
        }

      }
    }

    return content;
  }
}
