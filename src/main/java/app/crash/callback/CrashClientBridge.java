/*
 * Implements the crash SDK's ICrashClient callbacks, mostly logging what the SDK reports and
 * passing each generated log's type to AnalyticsReporter. onGetCallbackInfo uses reflection to
 * read three private static fields of an upload-module class: a string list, a UMCrashCallback and
 * a Context. It answers one of three decoded keys from them: the list wrapped as JSON by
 * getLogUploadInfo, the output of a private static method called with the Context, or the
 * callback's text split at 256 bytes. Any other key, or any failure, yields null.
 */
package app.crash.callback;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.text.strings.codec.StringDecoder;
import app.common.text.strings.codec.StringDecoder2;
import app.cache.timing.LogUtils;
import app.analytics.AnalyticsReporter;

public class CrashClientBridge implements ICrashClient
{
	@Override
	public void onAddCrashStats(String key, int changeNumber, int totalNumber) {
		LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 93),
				StringDecoder.decode(new byte[]{}, 90) + key + StringDecoder.decode(new byte[]{}, 103) + changeNumber + StringDecoder2.decode(new byte[]{}, 106) + totalNumber);
	}

	@Override
	public void onClientProcessLogGenerated(String s, File file, String s1) {

	}

	@Override
	public void onCrashRestarting(boolean isOOM) {
		LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 100) + isOOM);
	}


	@SuppressWarnings("unchecked")
	@Override
	public String onGetCallbackInfo(String key, boolean encode) {
		try {

			// The class and member names are resolved at run time, so a missing class or field
			// throws and ends in the catch below, which returns null.
			Class uploadModuleClass = Class.forName(StringDecoder.decode(new byte[]{}, 80));
			Field fieldUncaughtExceptionInfoList = uploadModuleClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 0));
			fieldUncaughtExceptionInfoList.setAccessible(true);
			// get(null) works only because these fields are static; a null list would make size()
			// below throw, and the catch also turns that into null.
			ArrayList<String> crashInfoList = (ArrayList<String>) fieldUncaughtExceptionInfoList.get(null);

			Field fieldUMCrashCallback = uploadModuleClass.getDeclaredField(StringDecoder2.decode(
					new byte[]{}, 36));
			fieldUMCrashCallback.setAccessible(true);
			UMCrashCallback umCrashCallback = (UMCrashCallback) fieldUMCrashCallback.get(null);

			Field fieldContext = uploadModuleClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 37));
			fieldContext.setAccessible(true);
			Context context = (Context) fieldContext.get(null);
			LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 252),
					StringDecoder2.decode(new byte[]{}, 0) + crashInfoList.size() + StringDecoder.decode(new byte[]{}, 164) + umCrashCallback + StringDecoder.decode(new byte[]{}, 46) + context);

			// Each key is checked as decodedString.equals(key), so a null key matches no branch
			// and returns null.
			if(StringDecoder.decode(new byte[]{}, 167).equals(key)) {
				return getLogUploadInfo(crashInfoList);
			} else if(StringDecoder.decode(new byte[]{}, 82).equals(key)) {
				// Private static method of the upload module, called through reflection
				Method generateMethod = uploadModuleClass.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 59), Context.class);
				generateMethod.setAccessible(true);
				String umdata = (String) generateMethod.invoke(null, context);

				LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 191),
						StringDecoder2.decode(new byte[]{}, 204) + umdata);

				return umdata;
			} else if(StringDecoder2.decode(new byte[]{}, 182).equals(key)) {
				String result = umCrashCallback != null ? umCrashCallback.onCallback() : null;

				if(result == null) {
					return null;
				}
				// The length is measured on the trimmed text in the platform default charset, but
				// the untrimmed result is what gets split: a 300-byte result goes through
				// splitByByte with a 256-byte limit, while a 200-byte one is returned unchanged.
				int byteLength = result.trim().getBytes().length;

				return byteLength > 256 ? UMCrashUtils.splitByByte(result, 256) : result;

			} else {
				return null;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 18),
					StringDecoder2.decode(new byte[]{}, 156) + t);
		}

		return null;
	}

	private String getLogUploadInfo(ArrayList<String> logList) {
		try {
			// A null or empty list gives null rather than a JSON object with an empty array.
			if(logList != null && logList.size() > 0) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(StringDecoder2.decode(new byte[]{}, 118), 0);
				jsonObject.put(StringDecoder2.decode(new byte[]{}, 123),
						StringDecoder.decode(new byte[]{}, 138));
				JSONArray logArray = new JSONArray();

				// Null entries are skipped, so the array can be shorter than the list.
				for (int i = 0; i < logList.size(); i++) {
					String crashInfo = logList.get(i);
					if(crashInfo != null) {
						JSONObject logObject = new JSONObject();
						logObject.put(StringDecoder.decode(new byte[]{}, 44), crashInfo);
						logArray.put(logObject);
					}
				}
				jsonObject.put(StringDecoder2.decode(new byte[]{}, 192), logArray);
				String logs = jsonObject.toString();
				// This inner catch keeps a logging failure from discarding the JSON already built.
				try {
					Log.i(StringDecoder.decode(new byte[]{}, 80),
							StringDecoder2.decode(new byte[]{}, 222) + logs);
				}catch (Throwable t) {}
				return logs;
			}
		} catch (Throwable t) {}

		return null;
	}

	@Override
	public void onLogGenerated(File log, String type) {
		LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 161),
				StringDecoder.decode(new byte[]{}, 165) + type + StringDecoder2.decode(new byte[]{}, 249) + log.toString());
		AnalyticsReporter.logEvent(type);
	}

	@Override
	public File onBeforeUploadLog(File log) {

		// The file is returned unchanged, so the log is uploaded as generated.
		return log;
	}
}
