/*
 * A clock that adds an offset, learned from the event host's HTTP Date header, to the device time.
 * start and syncTime send a HEAD request on TaskExecutor through the shared HttpClientManager
 * client. A success sets offset and synced, and a failure logs and keeps the old offset. Until a
 * sync succeeds, offset is 0, so getCurrentDate gives plain device time.
 */
package app.cache.timing;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Date;

import app.cache.http.HttpClientManager;
import app.events.store.TaskExecutor;
import app.json.payload.HostConfig;
import okhttp3.Request;
import okhttp3.Response;

/** The event pipeline's clock: device time, set to the event server's time once synced. */
public class TimeUtils {
    private static final TimeUtils instance = new TimeUtils();

    public volatile boolean synced;
    /**
     * The offset is volatile because the sync task writes it on a worker thread and callers read
     * it on their own threads.
     */
    private volatile long offset;

    public static TimeUtils getInstance() {
        return instance;
    }

    public Date getCurrentDate() {
        return new Date(System.currentTimeMillis() + offset);
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void start() {
        syncTime();
    }

    /** Takes the time of the event server's Date header. */
    public void syncTime() {
        final String host = HostConfig.getConfig().host;
        // With no host configured, no request is sent and synced keeps its earlier value.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = HttpClientManager.getInstance().client
                        .newCall(new Request.Builder().url(host).head().build()).execute()) {
                    Date date = response.headers().getDate("Date");
                    if (date != null) {
                        // For example, a server time of 12:00:10 against a device time of 12:00:00
                        // gives an offset of +10000 ms. The header carries whole seconds, and
                        // request latency is not subtracted.
                        offset = date.getTime() - System.currentTimeMillis();
                        synced = true;
                    }
                } catch (Exception e) {
                    LogUtils.logWarn("TimeUtils", "time sync failed: " + e);
                }
            }
        });
    }
}
