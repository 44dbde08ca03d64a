/*
 * Keeps three cache directories from FileCacheUtil under a size limit. cleanupCache sums their
 * sizes and compares the total with a configured maximum; when the maximum is reached, it asks
 * trimFiles to free just the excess. trimFiles walks each directory in turn with
 * deleteRecursively, handing each call the bytes still owed. Only entries older than the
 * configured expiry are removed, oldest first, and directories left empty are pruned along the
 * way. No state is kept between calls: the limit and expiry are read from GDTADManager settings
 * each time, and executeCleanupAsync runs the same work on a shared thread pool.
 */
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.managers.GDTADManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import protect.runtime.strings.codec.impl.StringDecoder;
import protect.runtime.strings.codec.impl.StringDecryptor;

/**
 * 缓存清理器，负责缓存空间的检查与清理。
 */
public class CacheCleaner {
  private static final String TAG = StringDecryptor.decrypt(new byte[]{},
      11);

  public static String getTag() {
    return TAG;
  }

  /**
   * 获取项目各个缓存目录
   *
   * @return 缓存目录列表
   */
  public List<File> getCacheDirs() {
    List<File> cacheDirs = new ArrayList<File>();
    cacheDirs.add(FileCacheUtil.getTempCacheDir());
    cacheDirs.add(FileCacheUtil.getDataCacheDir());
    cacheDirs.add(FileCacheUtil.getRootCacheSubDir());
    return cacheDirs;
  }

  /**
   * 统计所有缓存目录总大小
   */
  public long getTotalCacheSize() {
    return calculateTotalSize(getCacheDirs());
  }

  /**
   * 获取缓存过期时长（小时）
   */
  public int getCacheExpireHours() {
    // This is read on every call and is 72 when unset; getSM() is used without a null check, so
    // settings must already exist.
    return GDTADManager.getInstance().getSM()
        .getInteger(StringDecryptor.decrypt(new byte[]{},
            216), 72);
  }

  /**
   * 最近修改时间排序比较器，修改时间越早越靠前。
   */
  public Comparator<File> getLastModifiedComparator() {
    return new Comparator<File>() {

      @Override
      public int compare(File file1, File file2) {
        // Compares explicitly rather than by subtraction, giving ascending order so the oldest
        // file sorts first.
        long lastModified1 = file1.lastModified();
        long lastModified2 = file2.lastModified();
        if (lastModified1 < lastModified2) {
          return -1;
        } else {
          return lastModified1 == lastModified2 ? 0 : 1;
        }
      }
    };
  }

  /**
   * 获取缓存的过期的时间阈值
   *
   * @return 缓存的过期的时间阈值
   */
  public long getExpireThreshold() {
    // With the default 72 hours, 1000*60*60*72 = 259,200,000 ms, so the threshold is three days
    // before now and anything modified earlier counts as expired.
    return System.currentTimeMillis() - 1000 * 60 * 60 * getCacheExpireHours();
  }

  /**
   * 获取缓存最大大小，单位byte
   */
  public long getMaxCacheSize() {
    // The 1024L factors make the product a long; the default 500 gives 524,288,000 bytes.
    return GDTADManager.getInstance().getSM()
        .getInteger(StringDecoder.decode(new byte[]{},
            184), 500) * 1024L * 1024L;
  }

  /**
   * 异步执行缓存清理
   */
  public void executeCleanupAsync() {
    // Returns at once, while the cleanup itself runs on a pool thread.
    ExecutorHolder.cachedThreadPoolRef.execute(new Runnable() {
      @Override
      public void run() {
        cleanupCache();
      }
    });
  }

  /**
   * 执行缓存清理逻辑，若缓存总量超标，按最近修改时间删除较早文件
   */
  public void cleanupCache() {
    GDTLogger2.log(TAG, StringDecoder.decode(new byte[]{},
        99));
    // Any exception is logged here, so nothing propagates to the caller or to the pool thread.
    try {
      List<File> cacheDirs = getCacheDirs();
      long totalCacheSize = calculateTotalSize(cacheDirs);
      long maxSize = getMaxCacheSize();
      if (isOverLimit(totalCacheSize, maxSize)) {
        // Frees only the excess: a total of 600 MB against a maximum of 500 MB asks for 100 MB.
        trimFiles(cacheDirs, totalCacheSize - maxSize);
      } else {
        GDTLogger2.logFormat(TAG, StringDecryptor.decrypt(new byte[]{},
            45), new Object[]{FileSizeFormatter.formatMb(totalCacheSize), FileSizeFormatter.formatMb(maxSize)});
      }
    } catch (Exception e) {
      GDTLogger2.logException(TAG, StringDecoder.decode(new byte[]{},
          167), e);
    }
  }

  /**
   * 统计指定目录总大小
   *
   * @param dirs 需要统计的目录列表
   */
  public long calculateTotalSize(List<File> dirs) {
    long totalSize = 0;
    if (dirs != null && !dirs.isEmpty()) {
      for (File dir : dirs) {
        totalSize += FileCacheUtil.getFolderSize(dir);
      }
    }
    return totalSize;
  }

  /**
   * 判断缓存是否已超出限制。
   *
   * @param totalCacheSize 当前总缓存大小
   * @param maxSize        最大允许缓存大小
   * @return true 表示超限需要清理
   */
  public boolean isOverLimit(long totalCacheSize, long maxSize) {
    // A non-positive maximum turns cleanup off instead of making every size count as over the
    // limit.
    if (maxSize <= 0) {
      GDTLogger2.logFormat(TAG, StringDecryptor.decrypt(new byte[]{},
          124), new Object[]{Long.valueOf(maxSize)});
      return false;
    }
    // Equality counts as over the limit, but the excess is then 0 and trimFiles returns at once.
    return totalCacheSize >= maxSize;
  }

  /**
   * 按最近修改时间删除较早文件，直到释放足够空间
   *
   * @param dirs            需要处理的目录
   * @param needToDeleteSize 需要释放的空间
   */
  public void trimFiles(List<File> dirs, long needToDeleteSize) {
    if (dirs == null || dirs.isEmpty() || needToDeleteSize <= 0) {
      return;
    }
    GDTLogger2.log(TAG, StringDecoder.decode(new byte[]{},
        100) + FileSizeFormatter.formatMb(needToDeleteSize));
    final long threshold = getExpireThreshold();
    final int expireHours = getCacheExpireHours();
    Comparator<File> comparator = getLastModifiedComparator();
    FileFilter fileFilter = new FileFilter() {
      @Override
      public boolean accept(File pathname) {
        // The filter also applies to directories, so a recently modified directory is not entered
        // even if it holds older files.
        if (pathname.lastModified() < threshold) {
          return true;
        }
        GDTLogger2.log(TAG, StringDecoder.decode(new byte[]{},
            74) + expireHours +
            StringDecryptor.decrypt(new byte[]{},
                140) +
            pathname.getAbsolutePath());
        return false;
      }
    };
    long deletedSize = 0;
    // Deletion works on whole files, so the last file removed can push deletedSize past the
    // target.
    for (File dir : dirs) {
      if (deletedSize < needToDeleteSize) {
        deletedSize += deleteRecursively(dir, needToDeleteSize - deletedSize, fileFilter, comparator);
      }
    }
    GDTLogger2.logFormat(TAG, StringDecoder.decode(new byte[]{},
        12), new Object[]{FileSizeFormatter.formatMb(deletedSize)});
  }

  /**
   * 删除指定文件及其子文件，不超过最大删除大小
   *
   * @param fileOrDir    根文件或目录
   * @param deleteSize   最大可删除大小
   * @param fileFilter   文件过滤器
   * @param sortedComparator 排序比较器
   * @return 实际删除文件的总大小
   */
  public long deleteRecursively(File fileOrDir, long deleteSize, FileFilter fileFilter, Comparator<File> sortedComparator) {
    long deletedSize = 0;
    // A null or missing path frees nothing.
    if (fileOrDir == null || !fileOrDir.exists()) {
      return deletedSize;
    }

    if (fileOrDir.isDirectory()) {
      /*
      对目录进行如下操作：
      1.首先决定是否直接返回（返回的可能性有三种）
      2.当发现目录下已经没有子目录和子文件的情况，直接删除，返回。
      3.目录下依然有文件的情况，接着往下处理。
      4.得到fileFilter过滤后的子目录，按照一定次序排序后，递归调用本方法，传递删除大小即可删除的剩余大小。把总删除文件大小累加
      5.发现目录下已经没文件了，删除，返回。
      */
      if (fileOrDir.listFiles().length == 0) {
        // An empty directory is removed but adds nothing to the byte count.
        GDTLogger2.log(TAG, StringDecoder.decode(new byte[]{},
            27) + fileOrDir.getAbsolutePath());
        fileOrDir.delete();
        return deletedSize;
      }

      // listFiles returns null on an I/O error, which ends this branch with nothing freed.
      File[] innerFiles = fileOrDir.listFiles(fileFilter);
      if (innerFiles == null) {
        return deletedSize;
      }
      // The oldest entries come first, so they are the ones removed while budget remains.
      Arrays.sort(innerFiles, sortedComparator);

      for (File f : innerFiles) {
        if (deletedSize < deleteSize) {
          // Each child gets only the remaining budget, and once that budget is spent, later
          // children are skipped.
          deletedSize += deleteRecursively(f, deleteSize - deletedSize, fileFilter, sortedComparator);
        }
      }
      //删着删着有些文件夹可能已经空了。也就是二次清理。把空文件夹去掉。
      if (fileOrDir.listFiles().length == 0) {
        // Checks again because the loop may have emptied the directory; a directory still holding
        // newer files stays.
        GDTLogger2.log(TAG, StringDecryptor.decrypt(new byte[]{},
            79) + fileOrDir.getAbsolutePath());
        fileOrDir.delete();
      }
    } else if (fileOrDir.isFile()) {
      //只要发现fileOrDir是文件直接删除，分两种情况
      //1.目录递归向下扫描的时候，最后肯定会走到底层文件，删除。
      //2.入口参数传入的就是文件。
      try {
        // The length is read before deletion and is counted only when delete() succeeds.
        long fileLen = fileOrDir.length();
        if (fileOrDir.delete()) {
          deletedSize += fileLen;
          GDTLogger2.log(TAG, StringDecoder.decode(new byte[]{},
              26) + fileOrDir.getAbsolutePath());
        }
      } catch (Exception e) {
        GDTLogger2.logException(TAG, StringDecoder.decode(new byte[]{},
            37) + fileOrDir.getAbsolutePath(), e);
      }
    }
    return deletedSize;
  }
}
