/*
 * Writes messages to Android's Log with a tag prefix. A message is dropped only when debugging is
 * off, neither its tag nor the global tag is loggable at that level, and its tag is not in the
 * static exempt map. When the global tag is loggable, the caller's class, method and line are
 * added in front of the message.
 */
package app.sdk.core.internal.log;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.shared.text.codec.strings.StringDecoder;
import app.shared.text.codec.strings.StringDecoder2;

public class AppContextHolder implements Logger {
    /**
     * Static, so every instance shares it; only the keys matter, and the values are always empty
     * strings.
     */
    public static HashMap<String, String> ignoredTags = new HashMap<>();
    public boolean debugEnabled = true;
    public String tagPrefix = StringDecoder2.decode(new byte[]{}, 127);
    public String globalTag = StringDecoder.decode(new byte[]{}, 197);

    public static void addIgnoredTags(List<String> tempIgnoredTags) {
        if (tempIgnoredTags != null && tempIgnoredTags.size() > 0) {
            for (int index = 0; index < tempIgnoredTags.size(); index++) {
                ignoredTags.put(tempIgnoredTags.get(index), "");
            }
        }
    }

    @Override
    public void log(int level, String tag, String message, Throwable throwable) {
        // On API 25 and below, Log.isLoggable rejects tags longer than 23 bytes, so such tags are
        // replaced before the checks below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.getBytes().length > 23)
            tag = StringDecoder.decode(new byte[]{}, 153);

        boolean canWriteToLog = Log.isLoggable(globalTag, level);
        boolean isLoggableTagEnabled = Log.isLoggable(tag, level);
        // Tags present in ignoredTags skip this filter and are always written.
        if (ignoredTags != null && !ignoredTags.containsKey(tag)) {

            if (!debugEnabled && !canWriteToLog && !isLoggableTagEnabled)
                return;
        }

        if (canWriteToLog) {
            // The frame depth is fixed, so adding or removing wrapper calls between the caller and
            // here changes which frame is reported.
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[5];
            String carName = stackTraceElement.getClassName();
            String methodName = stackTraceElement.getMethodName();
            int lineNumber = stackTraceElement.getLineNumber();
            message = carName.substring(carName.lastIndexOf(StringDecoder2.decode(new byte[]{}, 148)) + 1)
                    + StringDecoder.decode(new byte[]{}, 220) + methodName + StringDecoder.decode(new byte[]{}, 146)
                    + lineNumber + StringDecoder2.decode(new byte[]{}, 156)
                    + message;
        }

        // The prefix is added only here, so the filter above sees the bare tag.
        String finalTag = tagPrefix + tag;
        switch (level) {

            case Log.VERBOSE:
                Log.v(finalTag, message, throwable);
                break;
            case Log.DEBUG:
                Log.d(finalTag, message, throwable);
                break;
            case Log.INFO:
                Log.i(finalTag, message, throwable);
                break;
            case Log.WARN:
                Log.w(finalTag, message, throwable);
                break;
            case Log.ERROR:
                Log.e(finalTag, message, throwable);
                break;
            // Unknown levels are written at info level, and the throwable is dropped.
            default:
                Log.i(finalTag, message);
                break;
        }
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }
}
