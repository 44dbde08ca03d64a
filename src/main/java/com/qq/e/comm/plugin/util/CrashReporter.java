/*
 * Records uncaught exceptions to a file in the app cache directory and reports a saved one the
 * next time the reporter starts. initCrashReporter installs a default uncaught-exception handler
 * that wraps whichever handler was set before it, then reads, deletes and reports any crash file
 * left by an earlier run. scheduleCrashUpload starts that setup on a pooled thread after a
 * three-second sleep, and only when a settings integer is nonzero. The write path and the upload
 * path find the same file through getCrashFile.
 */
package com.qq.e.comm.plugin.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.report.EventInfo;
import com.qq.e.comm.plugin.report.EventReporter;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import app.guard.strings.decode.core.StringDecoder;
import app.guard.strings.decode.core.StringDecoder2;

public class CrashReporter {

	public static void initCrashReporter() {
		installUncaughtHandler();
	}

	public static void recordCrash(Throwable throwable) {

		// The write is synchronous because it runs inside the uncaught handler, which may kill the
		// process right after this call returns.
		writeCrashToFile(throwable);
	}

	/**
	 * 获取保存错误日志的文件
	 */
	private static File getCrashFile() {
		// Returns null if the directory cannot be created, so every caller must null-check; the
		// file itself is not created here.
		File crashFileDir = new File(GDTADManager.getInstance().getAppContext()
				.getCacheDir(), StringDecoder2.decode(new byte[]{},116));
		if (!crashFileDir.exists()) {
			if (!crashFileDir.mkdirs()) {
				return null;
			}
		}
		return new File(crashFileDir, StringDecoder2.decode(new byte[]{},162));
	}

	private static void writeCrashToFile(Throwable throwable) {
		File crashFile = getCrashFile();
		if (null != crashFile) {
			StringWriter writer = new StringWriter();
			// printStackTrace writes the full trace, including any chain of causes, into the
			// in-memory writer.
			throwable.printStackTrace(new PrintWriter(writer));
			String crashString = writer.toString();
			if (!TextUtils.isEmpty(crashString)) {
				// Only traces that contain one fixed marker string are saved; every other crash is
				// dropped without being written.
				if (crashString.contains(StringDecoder2.decode(new byte[]{},37))) {
					FileCacheUtil.writeTextToFile(crashFile, crashString);
				}
			}
		}

	}

	public static void scheduleCrashUpload() {
		// The setting defaults to 0, so when it is absent the handler is never installed.
		if (GDTADManager.getInstance().getSM().getInteger(StringDecoder2.decode(new byte[]{},247), 0) != 0) {
			ExecutorHolder.cachedThreadPoolRef.submit(new Runnable() {

				@Override
				public void run() {
					// The 3000 ms sleep runs on the worker thread, so both the handler install and
					// the file read happen there, not on the caller's thread.
					SystemClock.sleep(3000);
					// Each call installs a new wrapper around the current default handler, so
					// calling this twice chains two wrappers.
					initCrashReporter();
				}
			});
		}
	}

	private static void installUncaughtHandler() {
		// The previous handler is captured before it is replaced, so crashes still reach it after
		// this wrapper runs.
		final Thread.UncaughtExceptionHandler previousHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				// The trace is recorded first, so it is on disk before the previous handler or the
				// process kill ends the process.
				recordCrash(ex);
				if (null != previousHandler) {
					previousHandler.uncaughtException(thread, ex);
				} else {
					// With no earlier handler to delegate to, the wrapper ends the process itself
					// instead of returning.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
				}
			}
		});
		// Runs right after the install, on the same thread, so a crash saved by an earlier run is
		// sent during setup.
		uploadPendingCrash();
	}

	/**
	 * 上报 crash
	 */
	private static void uploadPendingCrash() {
		File crashFile = getCrashFile();
		if (crashFile != null && crashFile.exists()) {
			String crashLogStr = FileCacheUtil.readFileAsString(crashFile);
			// The file is deleted right after it is read and before reporting, so a saved crash is
			// sent at most once even if the report fails.
			crashFile.delete();

			if (!TextUtils.isEmpty(crashLogStr)) {
				GDTLogger2.log(StringDecoder2.decode(new byte[]{},219)
                        + crashLogStr);
				ReportParams params = new ReportParams();
				params.put(StringDecoder.decode(new byte[]{},110),
						crashLogStr);
				// Event 9120017 carries an empty EventInfo; the trace text in params is its only
				// payload.
				EventReporter.reportEvent(9120017,
						new EventInfo(), 0, params);
			}
		}
	}
}
