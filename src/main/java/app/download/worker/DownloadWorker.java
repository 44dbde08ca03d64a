/*
 * Runs a resumable HTTP download as a WorkManager task. startWork reads the job's input Data and
 * passes it to download, then turns the callback's outcome into the worker's future: success on
 * onResponse, failure with the IOException. download treats an existing file as a partial download
 * and requests the bytes after its length. It streams the response body into a RandomAccessFile,
 * posting EventBus events and database updates as the percentage rises. The fields are shared by
 * download, its asynchronous OkHttp callback and onStopped, which cancels the in-flight call.
 */
package app.download.worker;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import app.core.base.common.data.DownloadDatabase;
import app.cache.timing.DownloadPrefs;
import app.cache.timing.FileOpener;
import app.cache.timing.LogUtils;
import app.lib.text.codec.strings.StringDecoder;
import app.lib.text.codec.strings.StringDecoder2;
import support.async.future.FutureBridge;

public class DownloadWorker extends ListenableWorker {
	/**
	 * Highest whole percent already reported, starting at 0; progress is only reported when a new
	 * value exceeds it, so there are at most about 100 updates per run.
	 */
	public int lastPercent;
	/**
	 * Resume offset: the existing file's length, or 0 when there is none; the request header and
	 * the seek before writing both use it.
	 */
	public long downloadedBytes;
	/**
	 * Opened in download when a partial file exists, otherwise opened in the response callback;
	 * closed in that callback's finally block.
	 */
	public RandomAccessFile outputFile;
	public OkHttpClient httpClient;
	/**
	 * Kept in a field so onStopped can cancel the request from another thread.
	 */
	public Call call;
	
	public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
		super(context, params);
	}
	
	@NonNull
	@Override
	public ListenableFuture<Result> startWork() {
		// The future fails on any failure path of download and completes with Result.success only
		// after the stream has been fully written; the lambda returns the callback itself.
		return FutureBridge.create(completer -> {
			Callback callback = new Callback() {
				@Override
				public void onFailure(@NonNull Call call, @NonNull IOException e) {
					completer.fail(e);
				}
				
				@Override
				public void onResponse(@NonNull Call call, @NonNull Response response) {
					completer.complete(Result.success());
				}
			};
			
			// 获取输入参数
			Data input = getInputData();
			String url = input.getString(StringDecoder.decode(new byte[] {}, 240));
			String savePath = input.getString(StringDecoder2.decode(new byte[] {}, 53));
			boolean isIncognito = input.getBoolean(StringDecoder.decode(new byte[] {}, 97), false);
			// notifyFlag and progressFlag default to 1 and are only forwarded to saveRecord.
			int notifyFlag = input.getInt(StringDecoder2.decode(new byte[] {}, 72), 1);
			int progressFlag = input.getInt(StringDecoder2.decode(new byte[] {}, 131), 1);
			// Defaults to -1 when absent; failure events carry it cast to int.
			long id = input.getLong(StringDecoder.decode(new byte[] {}, 117), -1L);
			boolean autoOpen = input.getBoolean(StringDecoder2.decode(new byte[] {}, 37), true);
			String title = input.getString(StringDecoder.decode(new byte[] {}, 216));
			String type = input.getString(StringDecoder.decode(new byte[] {}, 170));
			
			download(
					url,
					savePath,
					id,
					title,
					type,
					isIncognito,
					autoOpen,
					notifyFlag,
					progressFlag,
					callback);
			
			return callback;
		});
	}
	
	// 生命周期回调
	@SuppressLint("RestrictedApi")
	@Override
	public void onStopped() {
		super.onStopped();
		LogUtils.logWarn(StringDecoder2.decode(new byte[] {}, 124), StringDecoder.decode(new byte[] {}, 242));
		// call stays null until download has built the request; after a cancel, OkHttp reports an
		// IOException to the enqueued callback, which then posts a failure event and fails the
		// future.
		if (call != null) {
			call.cancel();
		}
	}
	
	// 主下载方法
	public void download(
			String url,
			String savePath,
			long id,
			String title,
			String type,
			boolean isIncognito,
			boolean autoOpen,
			int notifyFlag,
			int progressFlag,
			Callback userCallback) {
		// The target path is savePath plus a fixed suffix; an existing regular file there is
		// resumed rather than overwritten.
		File targetFile = new File(savePath + StringDecoder.decode(new byte[] {}, 118));
		LogUtils.logWarn(StringDecoder2.decode(new byte[] {}, 185), StringDecoder2.decode(new byte[] {}, 4) + targetFile.getPath());
		
		// 检查文件是否存在
		if (targetFile.exists() && !targetFile.isDirectory()) {
			try {
				outputFile = new RandomAccessFile(targetFile, StringDecoder2.decode(new byte[] {}, 190));
				downloadedBytes = outputFile.length();
			} catch (FileNotFoundException e) {
				userCallback.onFailure(null, e);
			} catch (IOException e) {
				userCallback.onFailure(null, e);
			}
		} else {
			downloadedBytes = 0;
		}
		
		LogUtils.logInfo(StringDecoder2.decode(new byte[] {}, 0), StringDecoder.decode(new byte[] {}, 238) + downloadedBytes);
		
		// 初始化 OkHttpClient
		httpClient = new OkHttpClient();
		// The header value embeds downloadedBytes, so with 5000 bytes already on disk the request
		// resumes at offset 5000.
		Request request = new Request.Builder()
				.url(url)
				.header(
						StringDecoder.decode(new byte[] {}, 207),
						StringDecoder.decode(new byte[] {}, 33) + downloadedBytes + StringDecoder2.decode(new byte[] {}, 121)
				).build();
		
		// enqueue returns at once and the response is handled on an OkHttp dispatcher thread, so
		// download returns before any bytes arrive.
		call = httpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(@NonNull Call call, @NonNull IOException e) {
				postEvent(new DownloadEvent(id, 3, (int) id, e.getMessage()));
				userCallback.onFailure(call, e);
			}
			
			@Override
			public void onResponse(@NonNull Call call, @NonNull Response response) {
				int code = response.code();
				LogUtils.logWarn(StringDecoder.decode(new byte[] {}, 2), StringDecoder.decode(new byte[] {}, 144) + code);
				
				// Accepted codes are 206, or 200 only when nothing is on disk. For example, a 200
				// with 5000 bytes already present is rejected because a full body written at
				// offset 5000 would corrupt the file.
				if (code != 206 && (code != 200 || downloadedBytes != 0)) {
					ResponseBody rb = response.body();
					if (rb != null) {
						LogUtils.logWarn(StringDecoder.decode(new byte[] {}, 242), StringDecoder.decode(new byte[] {}, 210) + rb.toString());
					}
					IOException e = new IOException(response.message());
					postEvent(new DownloadEvent(id, 3, (int) id, e.getMessage()));
					userCallback.onFailure(call, e);
				} else {
					byte[] buffer = new byte[2048];
					int progress;
					long totalSizeExpected = 0;
					long currentTotal = 0;
					InputStream inputStream = null;
					
					try {
						ResponseBody body = response.body();
						// For a 206 this is the remaining byte count, and OkHttp gives -1 when the
						// length is unknown.
						totalSizeExpected = body.contentLength();
						LogUtils.logWarn(StringDecoder.decode(new byte[] {}, 11),
								StringDecoder.decode(new byte[] {}, 102) + totalSizeExpected);
						
						saveRecord(isIncognito,
								title,
								type,
								notifyFlag,
								progressFlag,
								url);
						// 上报初始进度
						postEvent(new DownloadEvent(id, 0, 0, (int) ((totalSizeExpected * 1.0f / totalSizeExpected) * 100)));
						
						inputStream = body.byteStream();
						// 确保 outputFile 已打开
						if (outputFile == null) {
							// Reached only when no partial file existed before the request.
							outputFile = new RandomAccessFile(targetFile, StringDecoder.decode(new byte[] {}, 161));
						}
						// 更新总下载大小
						currentTotal = downloadedBytes;
						// Remaining plus existing bytes: 5000 on disk and 15000 remaining give
						// 20000, so a first 2048-byte read yields (7048 / 20000) * 100 = 35
						// percent.
						long totalFileSize = totalSizeExpected + currentTotal;
						int length;
						
						// Writing starts at the resume offset so that new bytes follow the
						// existing ones.
						outputFile.seek(currentTotal);
						while ((length = inputStream.read(buffer)) != -1) {
							currentTotal += length;
							outputFile.write(buffer, 0, length);
							
							progress = (int) (currentTotal * 1.0f / totalFileSize * 100);
							if (progress > lastPercent) {
								lastPercent = progress;
								long filePointer = outputFile.getFilePointer();
								LogUtils.logWarn(StringDecoder2.decode(new byte[] {}, 132), StringDecoder2.decode(new byte[] {}, 89) + progress);
								LogUtils.logWarn(StringDecoder.decode(new byte[] {}, 47), StringDecoder2.decode(new byte[] {}, 104) + filePointer);
								notifyPercent(progress, url, isIncognito);
								postEvent(new DownloadEvent(id, 1, progress, filePointer));
							}
						}
						
						// 下载完成
						completeDownload(targetFile.getPath(), url, isIncognito, autoOpen);
						// Status 2 carries the final path and is posted only after
						// completeDownload has run; onResponse then completes the future.
						postEvent(new DownloadEvent(id, 2, targetFile.getPath()));
						userCallback.onResponse(call, response);
					} catch (IOException e) {
						// Catches read, write and seek errors, including those caused by a cancel,
						// and posts status 3 before failing the future.
						postEvent(new DownloadEvent(id, 3, (int) id, e.getMessage()));
						userCallback.onFailure(call, e);
					} finally {
						// Both streams are closed whatever the outcome, and close errors are
						// swallowed so the outcome already reported stands.
						try {
							if (inputStream != null) {
								inputStream.close();
							}
							if (outputFile != null) {
								outputFile.close();
							}
						} catch (IOException e) {
							// 忽略关闭时的异常
						}
					}
				}
			}
		});
	}
	
	/**
	 * Adds the file to DownloadDatabase only when isIncognito is true, always saves to
	 * DownloadPrefs, and then opens the file if autoOpen is set.
	 */
	public final void completeDownload(String filePath, String fileName, boolean isIncognito, boolean autoOpen) {
		File file = new File(filePath);
		if (isIncognito) {
			DownloadDatabase.getInstance(getApplicationContext()).addFile(file, fileName);
		}
		DownloadPrefs.saveCompleted(StringDecoder.decode(new byte[] {}, 126), fileName, filePath);
		if (autoOpen) {
			FileOpener.openFile(getApplicationContext(), file);
		}
	}
	
	public final void notifyPercent(int percent, String message, boolean notifyFlag) {
		if (notifyFlag) {
			// download passes isIncognito as the flag, so the database status is only updated in
			// that mode.
			DownloadDatabase.getInstance(getApplicationContext()).updateStatus(percent, message);
		}
	}
	
	public final void saveRecord(boolean isIncognito, String status, String fileName, int notifyFlag, int progressFlag, String url) {
		if (isIncognito) {
			// Inserts the record only when isIncognito is true; download calls this once per
			// accepted response, before any bytes are read.
			DownloadDatabase.getInstance(getApplicationContext()).insertRecord(status, fileName, url, notifyFlag, progressFlag);
		}
	}
	
	// 事件状态：0 开始，1 进度，2 完成，3 失败
	public void postEvent(DownloadEvent event) {
		// Posted from OkHttp callback threads, so subscribers that need the main thread must
		// request it in their own subscription.
		EventBus.getDefault().post(event);
	}
}
