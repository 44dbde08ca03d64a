/*
 * Entry point for an analytics layer that turns app events into JSON rows in EventQueue and
 * triggers their upload. recordEvent is the main path. It screens the event with isBlocked, stamps
 * it with fillCommonFields, passes it to AppContextHolder, and then either hands it to the queue
 * directly or stores it as a row. Activity callbacks share the spanStart field to time IBase
 * activity spans and report each span's length on resume. initialize must run first: isBlocked
 * drops every event while ConfigCache is empty.
 */
package app.sdk.analytics.core.payload;

import android.app.Activity;
import android.content.Context;

import app.sdk.analytics.core.AppBinder;
import app.events.queue.EventQueue;
import app.cache.store.ConfigCache;
import app.cache.timing.LogUtils;
import app.cache.timing.Preferences;
import app.cache.timing.TimeUtils;
import app.cache.json.data.payload.AppContextHolder;
import app.text.crypt.codec.decode.StringDecoder;
import app.text.crypt.codec.decode.TextDecoder;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AppEntry {

    public static AppEntry instance;

    public Context   context;
    // start of the current IBase activity span, 0 when none is running
    public long spanStart = 0L;
    public long startTime        = 0L;

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static AppEntry getInstance() {
        if (instance == null) {
            instance = new AppEntry();
        }
        return instance;
    }

    /**
     * Only IBase activities close a span and flush the queue. Other activities are just logged.
     */
    public void onActivityResumed(Activity activity) {
        LogUtils.log(StringDecoder.decode(new byte[]{}, 52), TextDecoder.decode(new byte[]{}, 51) + activity.getLocalClassName());

        if (activity instanceof IBase) {
            LogUtils.log(StringDecoder.decode(new byte[]{}, 97), TextDecoder.decode(new byte[]{}, 17) + spanStart);

            // Reading and clearing spanStart under the lock means a span is reported at most once.
            // For example, spanStart 1000 and now 4500 gives elapsed 3500 ms, and spanStart
            // returns to 0.
            synchronized (this) {
                if (spanStart > 0) {
                    int elapsed = (int) (TimeUtils.getInstance().getCurrentDate().getTime() - spanStart);
                    spanStart = 0;
                    // A zero or negative difference, such as from a clock change, is dropped
                    // instead of reported.
                    if (elapsed > 0) {
                        AppContextHolder.getInstance().reportEvent(elapsed);
                    }
                }
            }

            // Pending events are sent on every IBase resume, even when no span was open.
            EventQueue.getInstance().sendPending();
        }
    }

    public void logEvent(int adapterId, String adapterName, String template) {
        HashMap<String, Object> session = AppContextHolder.getInstance().createEntry(adapterId, adapterName, template);
        recordEvent(StringDecoder.decode(new byte[]{}, 228), session);
    }

    /**
     * startTime is overwritten on every call, but spanStart is set only when no span is open, so
     * an existing span keeps its earlier start.
     */
    public void markStart() {
        startTime = TimeUtils.getInstance().getCurrentDate().getTime();
        if (spanStart == 0) {
            spanStart = TimeUtils.getInstance().getCurrentDate().getTime();
        }
    }

    public void forwardEvent(String name, HashMap<String, String> input) {
        ConfigCache.getInstance().setValues(name, input);
    }

    /**
     * Synchronized so that blocking, stamping and queue inserts for concurrent events don't
     * interleave. Every Throwable is caught and printed, so a failed event is lost silently.
     */
    public synchronized void recordEvent(String name, Map<String, Object> input) {
        try {
            // isBlocked runs before the null check, so it can receive a null map.
            if (isBlocked(name, input)) {
                return;
            }

            if (input == null) {
                input = new HashMap<>();
            }

            // Only these two event names get cached ConfigCache values merged in, before the
            // common fields are added.
            if (TextDecoder.decode(new byte[]{}, 206).equals(name) || StringDecoder.decode(new byte[]{}, 247).equals(name)) {
                input.putAll(ConfigCache.getInstance().getValues(name, 0));
            }

            fillCommonFields(name, input);
            AppContextHolder.getInstance().handleUpdate(name, input);
            // Events that forwardIfQueued accepts go to EventQueue.recordEvent and are not also
            // inserted as a JSON row.
            boolean queued = forwardIfQueued(name, input);

            if (!queued) {
                EventQueue.getInstance().insertRow(name, new JSONObject(input).toString());
            }

            // flush once enough events are waiting
            if (EventQueue.getInstance().countEvents() >= 30) {
                EventQueue.getInstance().sendPending();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void flush() {
        TimeRecorder.getInstance().shouldSkipUpload();
    }

    public void refreshConfig() {
        ConfigCache.getInstance().refresh();
    }

    /**
     * 86400000 ms is 24 hours. A stored time of 0, meaning none was saved, always selects the
     * first value, because now minus 0 exceeds a day.
     */
    public String resolveDayKey() {
        long now = TimeUtils.getInstance().getCurrentDate().getTime();
        long lastTime = Preferences.getLong(TextDecoder.decode(new byte[]{}, 118), 0);
        if (now - lastTime >= 86400000L) {
            return TextDecoder.decode(new byte[]{}, 190);
        }
        return TextDecoder.decode(new byte[]{}, 84);
    }

    /**
     * The context is stored before the try block, so it stays set even if a later step fails.
     */
    public void initialize(Context context) {
        LogUtils.log(StringDecoder.decode(new byte[]{}, 55), TextDecoder.decode(new byte[]{}, 9));

        this.context = context;

        // These steps run in sequence. A Throwable from any step skips all the remaining ones,
        // including the final upload.
        try {
            ConfigCache.getInstance().initSession(TextDecoder.decode(new byte[]{}, 45), 0);
            ActivityProvider.getInstance().register();
            TimeUtils.getInstance().start();
            EventQueue.getInstance().init(context);
            AppBinder.getInstance().bindApp();
            AppContextHolder.getInstance().loadPrefs();
            TimeRecorder.getInstance().register();
            ConfigCache.getInstance().load();
            ConfigCache.getInstance().refreshAll();
            EventQueue.getInstance().uploadEvents();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.log(StringDecoder.decode(new byte[]{}, 225), TextDecoder.decode(new byte[]{}, 113) + e);
        }
    }

    public void setSessionId(String session) {
        ConfigCache.getInstance().setSession(session);
    }

    /**
     * A timestamp is written only when the value read is 0, so later launches leave it unchanged.
     */
    public void recordFirstLaunch() {
        long first = Preferences.getLong(TextDecoder.decode(new byte[]{}, 173), 0);
        if (first == 0) {
            Preferences.putLong(TextDecoder.decode(new byte[]{}, 221), TimeUtils.getInstance().getCurrentDate().getTime());
        }
    }

    public final boolean forwardIfQueued(String name, Map<String, Object> input) {
        if (ActivityProvider.getInstance().isQueued(name)) {
            EventQueue.getInstance().recordEvent(name, input);
            return true;
        }
        return false;
    }

    public void saveDayKey(String key) {
        Preferences.putString(StringDecoder.decode(new byte[]{}, 225), key);
    }

    /**
     * Unlike recordEvent, sendMap, sendEvent and persistEvent skip isBlocked and fillCommonFields
     * entirely.
     */
    public void sendMap(Map<String, Object> map) {
        ConfigCache.getInstance().setMap(map);
    }

    public void sendEvent(String name, HashMap<String, Object> map) {
        EventQueue.getInstance().recordEvent(name, map);
    }

    /**
     * Returns true to drop the event. This happens in three cases: config has not loaded yet
     * (ConfigCache size 0), a stored preference equals the restricting value and the event is not
     * stored in ActivityProvider, or ActivityProvider lists the event.
     */
    public boolean isBlocked(String name, Map<String, Object> input) {
        if (ConfigCache.getInstance().size() == 0) {
            LogUtils.log(TextDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 229));
            return true;
        }

        String blocked = Preferences.getString(TextDecoder.decode(new byte[]{}, 130), "");

        if (TextDecoder.decode(new byte[]{}, 201).equals(blocked)) {
            if (!ActivityProvider.getInstance().isStored(name)) {
                LogUtils.log(StringDecoder.decode(new byte[]{}, 235), name + TextDecoder.decode(new byte[]{}, 176) + blocked + StringDecoder.decode(new byte[]{}, 9));
                return true;
            }
        }

        int index = ActivityProvider.getInstance().indexOf(name);
        if (index != -1) {
            LogUtils.log(TextDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 234) + name + StringDecoder.decode(new byte[]{}, 232) + input);
            // A listed event is passed to ActivityProvider.block together with its map instead of
            // being recorded here.
            ActivityProvider.getInstance().block(index, name, input);
            return true;
        }

        return false;
    }

    /**
     * Mutates the caller's map in place. Each call adds a fresh random UUID, the current time, the
     * time-sync flag as 1 or 0 and the elapsed realtime.
     */
    public void fillCommonFields(String name, Map<String, Object> input) {
        input.put(StringDecoder.decode(new byte[]{}, 156), name);
        input.put(TextDecoder.decode(new byte[]{}, 216), TimeUtils.getInstance().getCurrentDate().getTime());
        input.put(TextDecoder.decode(new byte[]{}, 110), UUID.randomUUID().toString());
        input.put(TextDecoder.decode(new byte[]{}, 94), ConfigCache.getInstance().getValue(StringDecoder.decode(new byte[]{}, 76), 1));
        input.put(StringDecoder.decode(new byte[]{}, 251), ConfigCache.getInstance().getValue(StringDecoder.decode(new byte[]{}, 155), 1));
        input.put(StringDecoder.decode(new byte[]{}, 155), TimeUtils.getInstance().synced ? 1 : 0);
        input.put(TextDecoder.decode(new byte[]{}, 92), Preferences.getString(StringDecoder.decode(new byte[]{}, 106), ""));
        input.put(TextDecoder.decode(new byte[]{}, 236), TimeUtils.getInstance().getElapsedRealtime());

        HashMap hosts = ConfigCache.getInstance().hosts;

        // Host entries are merged last, so any host key that matches a field set above replaces
        // that field's value.
        if (hosts != null && hosts.size() > 0) {
            LogUtils.log(TextDecoder.decode(new byte[]{}, 143), TextDecoder.decode(new byte[]{}, 70) + hosts);
            input.putAll(hosts);
        }
    }

    /**
     * The row is updated in EventQueue before uploadEvents runs, so the upload includes the new
     * content.
     */
    public void persistEvent(String name, HashMap<String, Object> map) {
        EventQueue.getInstance().updateRow(name, new JSONObject(map).toString());
        EventQueue.getInstance().uploadEvents();
    }

    /**
     * Opens a span only if none is running, so an earlier markStart or start is not overwritten.
     */
    public void onActivityStarted(Activity activity) {
        LogUtils.log(TextDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 192) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            if (spanStart == 0) {
                spanStart = TimeUtils.getInstance().getCurrentDate().getTime();
            }
        }
    }

}
