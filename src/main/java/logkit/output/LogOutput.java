package logkit.output;

import android.util.Log;

/** Where the ad SDK's switchable debug logs (provider.DebugLog, util.LogUtils) write. */
public final class LogOutput {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
