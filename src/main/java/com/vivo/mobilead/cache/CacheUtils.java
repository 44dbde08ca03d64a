/*
 * Manages ad download files and their cache on disk through the shared download manager. A cache
 * file is named by Base64-encoding its URL (getCacheFilePath), and a download is matched to a
 * package by comparing each record's hint with the Base64-encoded package name (findDownloadId).
 * The two cleanup passes first cancel download records beyond five, deleting each one's file and a
 * companion file. They then prune the cache directory toward five files of each kind, sparing any
 * file still named by a remaining download record. Most methods catch every exception and return a
 * default instead of throwing.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.ContextManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.protect.strings.codec.runtime.StringDecoder;
import app.protect.strings.codec.runtime.SecondaryStringDecoder;

public class CacheUtils {
	/**
	 * Encodes the bytes of data (platform default charset) as single-line Base64, builds a String
	 * with a fixed charset name and appends a fixed suffix; if anything throws, as with a null
	 * data, the fixed initial value is returned instead.
	 */
	public static String encodeBase64(String data) {
		String encodeData = SecondaryStringDecoder.decode(new byte[]{},64);
		try {
			encodeData = new String(Base64.encode(data.getBytes(), Base64.NO_WRAP), SecondaryStringDecoder.decode(new byte[]{},173));
			encodeData = encodeData + SecondaryStringDecoder.decode(new byte[]{},244);
		} catch (Exception e) {
		}
		
		return encodeData;
	}
	
	/**
	 * Returns the id of the first record, among those queried with the URL as filter, whose hint
	 * equals the encoded package name or that name plus a fixed suffix; -1 for an empty URL, no
	 * match or any exception.
	 */
	public static long findDownloadId(String downloadUrl, String packageName) {
		if (TextUtils.isEmpty(downloadUrl)) {
			return -1;
		}
		
		try {
			DownloadManager dm = DownloadManager.getInstance();
			List<DownloadInfo> list = dm.queryDownloads(null, new String[] {downloadUrl}, null);
			if (list != null && list.size() > 0) {
				for (DownloadInfo info : list) {
					if (CacheUtils.encodeBase64(packageName).equals(info.getHint()) 
							|| (CacheUtils.encodeBase64(packageName) + StringDecoder.decode(new byte[]{},2)).equals(info.getHint())) {
						long id = info.getId();
						return id;
					}
				}
			}
		} catch (Exception e) {
		}
		return -1;
	}
	
	/**
	 * Checks that the cached file for url exists and that its size in whole kilobytes lies
	 * strictly within 10 of fileSize, so fileSize is compared as kilobytes.
	 */
	public static boolean isCacheValid(Context context, String url, long fileSize) {
		if (context == null) {
			return false;
		}
		
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		
		String fileName = getCacheFilePath(context, url);
		
		File file = new File(fileName);
		// Integer division truncates: for fileSize 500 the file must be 491 to 509 KB, so a
		// 500,000-byte file (488 KB) fails.
		long realSize = file.length() / 1024;
		if (file.exists() && (realSize > (fileSize - 10) && realSize < (fileSize + 10))) {
			return true;
		}
		
		return false;
	}
	
	public static void deleteCachedFile(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		
		try {
			// Uses the app-wide context and the same path isCacheValid checks; a failed or missing
			// delete is ignored.
			String fileName = getCacheFilePath(ContextManager.getInstance().getContext(), url);
			
			File file = new File(fileName);
			file.delete();
		} catch (Exception e) {
		}
	}
	
	public static void deleteFile(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}

		try {
			File file = new File(filePath);
			file.delete();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Maps a URL to a file named by its Base64 encoding under the app cache directory, or under
	 * external storage below API 24; returns an empty string for a null context or empty URL.
	 */
	public static String getCacheFilePath(Context context, String url) {
		if (context == null) {
			return "";
		}
		
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		String path = context.getCacheDir() + StringDecoder.decode(new byte[]{},97) + CacheUtils.encodeBase64(url);
		if (Build.VERSION.SDK_INT < 24) {
			// If external storage cannot be read, the internal cache path built above stays in
			// use.
			try {
				path = Environment.getExternalStorageDirectory ().getPath() + SecondaryStringDecoder.decode(new byte[]{},93) + SecondaryStringDecoder.decode(new byte[]{},87) + CacheUtils.encodeBase64(url);
			}catch (Exception e){
			}
		}
		return path;
		
	}
	
	/**
	 * Pauses each download the manager reports, one by one; an exception stops the loop without
	 * notice.
	 */
	public static void pauseAllDownloads() {
		try {
			DownloadManager dm = DownloadManager.getInstance();
			List<DownloadInfo> list = dm.queryDownloads(null, null, null);
			if (list != null && list.size() > 0) {
				for (DownloadInfo info : list) {
					long id = info.getId();
					dm.pause(id);
				}
			}
		} catch (Exception e) {
		}
	}
	
	public static void trimDownloadCache() {
		try {
			// File names of downloads that are kept; cache files whose names appear here are not
			// deleted below.
			List<String> fileInfos = new ArrayList<String>();
			DownloadManager downloadManager = DownloadManager.getInstance();
			List<DownloadInfo> downloadInfoList = downloadManager.queryDownloads(null, null, null);
			
			if (downloadInfoList != null && downloadInfoList.size() > 0) {
				for (DownloadInfo downloadInfo : downloadInfoList) {
					fileInfos.add(downloadInfo.getFileName());
				}
				
				// Drops records from the head of the query result until five remain: with 8
				// records the first 3 are cancelled, their file and companion file deleted, and
				// their names removed from fileInfos so their cache files may go too.
				while (downloadInfoList.size() > 5) {
					DownloadInfo downloadInfo = downloadInfoList.remove(0);
					downloadManager.cancel(downloadInfo.getId());
					deleteFile(downloadInfo.getFileName());
					deleteFile(downloadInfo.getFileName() + SecondaryStringDecoder.decode(new byte[]{},74));
					fileInfos.remove(downloadInfo.getFileName());
				}
			}
			
			Context context = ContextManager.getInstance().getContext();
			if (context == null) {
				return;
			}
			
			File f = new File(context.getCacheDir() + StringDecoder.decode(new byte[]{},71));
			// Below API 24 the directory is on external storage, in line with getCacheFilePath.
			if (Build.VERSION.SDK_INT < 24) {
				try {
					f = new File(Environment.getExternalStorageDirectory ().getPath() + StringDecoder.decode(new byte[]{},106) +SecondaryStringDecoder.decode(new byte[]{},242));
				}catch (Exception e){
				}
			}
			File[] files = f.listFiles();
			
			List<String> filesTemp = new ArrayList<String>();
			List<String> filesPic = new ArrayList<String>();
			
			// Paths ending in a fixed suffix form one group and all others the second; each group
			// is pruned separately.
			if (files != null && files.length > 0) {
				for (File file : files) {
					String path = file.getPath();
					if (!TextUtils.isEmpty(path)) {
						if (path.endsWith(StringDecoder.decode(new byte[]{},111))) {
							filesTemp.add(path);
						} else {
							filesPic.add(path);
						}
					}
				}

				// delete the oldest cached files not held by any download while more than five remain
				int numTemp = filesTemp.size();
				// countTemp limits the loop to numTemp - 1 passes, so it ends even when held files
				// block deletion. With 8 unheld files the first three are deleted and the size
				// reaches 5; a held file only advances indexTemp.
				int countTemp = 1;
				int indexTemp = 0;
				while (filesTemp.size() > 5 && countTemp < numTemp) {
					String path = filesTemp.get(indexTemp);
					// A fixed piece is stripped from the path so it can be compared with download
					// file names.
					String file = path.replace(SecondaryStringDecoder.decode(new byte[]{},236), "");
					if (!fileInfos.contains(file)) {
						new File(path).delete();						
						filesTemp.remove(path);
					} else {
						indexTemp++;
					}
					countTemp++;
				}
				
				int numPic = filesPic.size();
				int countPic = 1;
				int indexPic = 0;
				// Same bounded pruning for the other group, compared by full path.
				while (filesPic.size() > 5 && countPic < numPic) {
					String file = filesPic.get(indexPic);
					if (!fileInfos.contains(file)) {
						new File(file).delete();						
						filesPic.remove(file);
					} else {
						indexPic++;
					}
					countPic++;
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Works like trimDownloadCache, but first cancels downloads not modified for over two days
	 * (172,800,000 ms) and deletes their files; their names are kept out of fileInfos, so their
	 * cache files are no longer spared.
	 */
	public static void cleanExpiredDownloads() {
		try {
			List<String> fileInfos = new ArrayList<String>();
			DownloadManager downloadManager = DownloadManager.getInstance();
			List<DownloadInfo> downloadInfoList = downloadManager.queryDownloads(null, null, null);
			
			if (downloadInfoList != null && downloadInfoList.size() > 0) {
				for (DownloadInfo downloadInfo : downloadInfoList) {
					//过期文件处理
					if (System.currentTimeMillis() - downloadInfo.getLastMod() > 2*24*60*60*1000) {
						downloadManager.cancel(downloadInfo.getId());
						deleteFile(downloadInfo.getFileName());
						deleteFile(downloadInfo.getFileName() + StringDecoder.decode(new byte[]{},194));
					}else {
						fileInfos.add(downloadInfo.getFileName());
					}
				}
				
				// Expired records stay in the list, so they still count toward the five.
				while (downloadInfoList.size() > 5) {
					DownloadInfo downloadInfo = downloadInfoList.remove(0);
					downloadManager.cancel(downloadInfo.getId());
					deleteFile(downloadInfo.getFileName());
					deleteFile(downloadInfo.getFileName() + SecondaryStringDecoder.decode(new byte[]{},99));
					fileInfos.remove(downloadInfo.getFileName());
				}
			}
			
			Context context = ContextManager.getInstance().getContext();
			if (context == null) {
				return;
			}
			
			File f = new File(context.getCacheDir() + SecondaryStringDecoder.decode(new byte[]{},55));
			if (Build.VERSION.SDK_INT < 24) {
				try {
					f = new File(Environment.getExternalStorageDirectory ().getPath() + StringDecoder.decode(new byte[]{},210) +StringDecoder.decode(new byte[]{},68));
				}catch (Exception e){
				}
			}
			File[] files = f.listFiles();
			
			List<String> filesTemp = new ArrayList<String>();
			List<String> filesPic = new ArrayList<String>();
			
			if (files != null && files.length > 0) {
				for (File file : files) {
					String path = file.getPath();
					if (!TextUtils.isEmpty(path)) {
						if (path.endsWith(StringDecoder.decode(new byte[]{},220))) {
							filesTemp.add(path);
						} else {
							filesPic.add(path);
						}
					}
				}

				// delete the oldest cached files not held by any download while more than five remain
				int numTemp = filesTemp.size();
				int countTemp = 1;
				int indexTemp = 0;
				// Same bounded pruning as in trimDownloadCache.
				while (filesTemp.size() > 5 && countTemp < numTemp) {
					String path = filesTemp.get(indexTemp);
					String file = path.replace(SecondaryStringDecoder.decode(new byte[]{},92), "");
					if (!fileInfos.contains(file)) {
						new File(path).delete();						
						filesTemp.remove(path);
					} else {
						indexTemp++;
					}
					countTemp++;
				}
				
				int numPic = filesPic.size();
				int countPic = 1;
				int indexPic = 0;
				while (filesPic.size() > 5 && countPic < numPic) {
					String file = filesPic.get(indexPic);
					if (!fileInfos.contains(file)) {
						new File(file).delete();						
						filesPic.remove(file);
					} else {
						indexPic++;
					}
					countPic++;
				}
			}
		} catch (Exception e) {
		}
	}
}
