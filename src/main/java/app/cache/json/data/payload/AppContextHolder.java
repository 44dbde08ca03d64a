/*
 * Keeps a set of values taken from incoming response maps in static fields, saves each non-empty
 * one to Preferences and restores them with loadPrefs. It also keeps a JSON array of objects keyed
 * by a position value. handleResponse replaces the position's fields in place or appends a new
 * object, and removeExpired drops objects whose stored date parts are behind the current date.
 * reportEvent merges the stored values, the remaining array and ConfigCache's values into one map
 * and records it through AppEntry. handleUpdate sends each incoming topic either to a direct field
 * update or to handleResponse.
 */
package app.cache.json.data.payload;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cache.timing.LogUtils;
import app.cache.timing.Preferences;
import app.cache.timing.TimeUtils;
import app.cache.store.ConfigCache;
import app.sdk.analytics.core.payload.AppEntry;
import app.util.text.codec.decode.StringDecoder;
import app.util.text.codec.decode.StringDecoder2;

/**
 * 上报处理
 */
public class AppContextHolder {

    /**
     * Created lazily by getInstance. All data lives in static fields, so every caller shares one
     * state whichever instance it holds.
     */
    public static AppContextHolder instance;

    public static String application = "";
    public static String adapters = "";

    public static String adItems = "";
    public static String bannerWidth = "";
    /**
     * Holds one JSONObject per position and is null until loadPrefs parses a stored array or
     * handleResponse first needs it.
     */
    public static JSONArray entries;
    /**
     * Once set it is never cleared here, so expired entries are pruned at most once while the
     * class stays loaded.
     */
    public static boolean expiredRemoved = false;
    public static AppContextHolder getInstance() {
        if (instance == null) {
            instance = new AppContextHolder();
        }
        return instance;
    }

    /**
     * A null or empty value is skipped, so the stored copy keeps its older value even when the
     * static field has just been cleared.
     */
    public static void putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) Preferences.putString(key, value);
    }

    /**
     * Each key group is checked on its own, so one map can update several fields. A failed cast or
     * JSON error ends the method early, but earlier updates stay applied.
     */
    public static void handleResponse(Map<String, Object> data) {
        try {
            if (data.containsKey(StringDecoder.decode(new byte[]{}, 220))) {
                application = (String) data.get(StringDecoder.decode(new byte[]{}, 71));
                putIfNotEmpty(StringDecoder.decode(new byte[]{}, 215), application);
            }

            if (data.containsKey(StringDecoder.decode(new byte[]{}, 242))){
                String kind = (String) data.get(StringDecoder2.decode(new byte[]{}, 31));
                String value = (String) data.get(StringDecoder.decode(new byte[]{}, 234));
                // The kind value picks which one of three fields receives the value. Any other
                // kind is ignored.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 117), kind)) {
                    adapters = value;
                    putIfNotEmpty(StringDecoder2.decode(new byte[]{}, 218), adapters);
                } else if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 150), kind)) {
                    adItems = value;
                    putIfNotEmpty(StringDecoder2.decode(new byte[]{}, 123), adItems);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 140), kind)) {
                    bannerWidth = value;
                    putIfNotEmpty(StringDecoder.decode(new byte[]{}, 42), bannerWidth);
                }
            }
            // Title, image and intro default to empty strings when their keys are absent, so a
            // stored entry's old text is overwritten with "".
            if (data.containsKey(StringDecoder2.decode(new byte[]{}, 49))) {
                String position = (String) data.get(StringDecoder.decode(new byte[]{}, 224));
                String title = "";
                String intro = "";
                String image = "";
                if (data.containsKey(StringDecoder.decode(new byte[]{}, 232))) title = (String) data.get(StringDecoder2.decode(new byte[]{}, 49));
                if (data.containsKey(StringDecoder.decode(new byte[]{}, 131))) image = (String) data.get(StringDecoder2.decode(new byte[]{}, 143));
                if (data.containsKey(StringDecoder.decode(new byte[]{}, 150))) intro = (String) data.get(StringDecoder.decode(new byte[]{}, 71));
                boolean isNew = true;
                if (entries != null && entries.length() > 0) {
                    // Stops at the first match, so if positions repeat only the earliest entry is
                    // updated.
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject entry = (JSONObject) entries.get(i);
                        if (entry.has(StringDecoder2.decode(new byte[]{}, 55)) && TextUtils.equals(entry.getString(StringDecoder2.decode(new byte[]{}, 235)), position)) {
                            entry.put(StringDecoder.decode(new byte[]{}, 208), position);
                            entry.put(StringDecoder.decode(new byte[]{}, 110), title);
                            entry.put(StringDecoder.decode(new byte[]{}, 254), image);
                            entry.put(StringDecoder.decode(new byte[]{}, 54), intro);
                            isNew = false;
                            break;
                        }
                    }
                } else {
                    // For a null or empty array, isNew stays true and the entry is appended to the
                    // new or existing array.
                    if (entries == null) {
                        entries = new JSONArray();
                    }
                }
                if (isNew) {
                    JSONObject entry = new JSONObject();
                    entry.put(StringDecoder.decode(new byte[]{}, 237), position);
                    entry.put(StringDecoder2.decode(new byte[]{}, 131), title);
                    entry.put(StringDecoder.decode(new byte[]{}, 159), image);
                    entry.put(StringDecoder2.decode(new byte[]{}, 87), intro);
                    entries.put(entry);
                }
                // The array's string form is never empty, even for no entries, so the whole array
                // is always saved again.
                putIfNotEmpty(StringDecoder2.decode(new byte[]{}, 26), entries.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }public static void removeExpired() {
        // A current time of 0 means no time is known yet. The call returns without setting the
        // flag, so a later call can still prune.
        if (TimeUtils.getInstance().getCurrentDate().getTime() == 0 || expiredRemoved) {
            return;
        }
        // The flag is set before the loop, so the pruning pass counts as done even if every entry
        // fails to parse.
        expiredRemoved = true;
        if (entries != null && entries.length() > 0) {
            for (int i = 0;i < entries.length(); i++) {
                try {
                    JSONObject entry = (JSONObject) entries.get(i);
                    if (entry.has(StringDecoder2.decode(new byte[]{}, 87))) {
                        String[] creates = entry.getString(StringDecoder2.decode(new byte[]{}, 142)).split(StringDecoder2.decode(new byte[]{}, 50));
                        Date now = new Date(TimeUtils.getInstance().getCurrentDate().getTime());
                        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 182));
                        String time = dateFormat.format(now);
                        String[] times = time.split(StringDecoder.decode(new byte[]{}, 236));
                        // Drops the entry once the current date parts are past the entry's date parts
                        if (Integer.parseInt(times[0]) > Integer.parseInt(creates[0]) || (Integer.parseInt(times[0]) == Integer.parseInt(creates[0]) && Integer.parseInt(times[1]) > Integer.parseInt(creates[1])) || (Integer.parseInt(times[0]) == Integer.parseInt(creates[0]) && Integer.parseInt(times[1]) == Integer.parseInt(creates[1]) && Integer.parseInt(times[2]) > Integer.parseInt(creates[2]))) {
                            // JSONArray.remove exists only from API 19, so on older devices
                            // expired entries stay in the array.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                entries.remove(i);
                                // Stepping back keeps the loop on the element that shifted into
                                // slot i after the removal.
                                i--;
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public void reportEvent(int event) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 43));
        HashMap mapProperties = new HashMap<>();
        // The event code is sent as its decimal string, for example 3 becomes "3".
        mapProperties.put(StringDecoder.decode(new byte[]{}, 237), "" + event);
        if (!TextUtils.isEmpty(application)) {
            mapProperties.put(StringDecoder.decode(new byte[]{}, 253), application);
        }
        if (!TextUtils.isEmpty(adapters)) {
            mapProperties.put(StringDecoder.decode(new byte[]{}, 154), adapters);
        }
        if (!TextUtils.isEmpty(adItems)) {
            mapProperties.put(StringDecoder2.decode(new byte[]{}, 169), adItems);
        }
        if (!TextUtils.isEmpty(bannerWidth)) {
            mapProperties.put(StringDecoder2.decode(new byte[]{}, 54), bannerWidth);
        }
        // Pruning runs only when there are entries, and the array is sent only if some remain
        // afterwards.
        if (entries != null && entries.length() > 0) {
            removeExpired();
            if (entries.length() > 0) {
                mapProperties.put(StringDecoder.decode(new byte[]{}, 230), entries.toString());
            }
        }
        HashMap tracker = ConfigCache.getInstance().values;
        if (tracker != null && tracker.size() > 0) {
            // Added last, so a ConfigCache key that matches a key put above replaces that value.
            mapProperties.putAll(tracker);
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 216) + tracker.size());
        }
        AppEntry.getInstance().recordEvent(StringDecoder2.decode(new byte[]{}, 204), mapProperties);
    }
    /**
     * Restores the fields that handleResponse saved. Missing keys read back as "", so reportEvent
     * leaves them out.
     */
    public void loadPrefs() {
        application = Preferences.getString(StringDecoder2.decode(new byte[]{}, 231), "");
        adapters = Preferences.getString(StringDecoder.decode(new byte[]{}, 57), "");
        adItems = Preferences.getString(StringDecoder.decode(new byte[]{}, 5), "");
        bannerWidth = Preferences.getString(StringDecoder.decode(new byte[]{}, 144), "");
        String strJsonArray = Preferences.getString(StringDecoder2.decode(new byte[]{}, 66), "");
        if (strJsonArray.length() > 0) {
            try {
                // If the stored text fails to parse, entries keeps whatever value it held before
                // this call.
                entries = new JSONArray(strJsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }public HashMap<String, Object> createEntry(int adjustment, String level, String stage) {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put(StringDecoder2.decode(new byte[]{}, 152), adjustment);
        item.put(StringDecoder2.decode(new byte[]{}, 109), level);
        item.put(StringDecoder2.decode(new byte[]{}, 23), stage);
        return item;
    }
    public void handleUpdate(String topic, Map<String, Object> payload) {
        // This topic updates only the application field. Two other topics run the full
        // handleResponse on the same payload.
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 190), topic)) {
            if (payload.containsKey(StringDecoder2.decode(new byte[]{}, 59))) {
                application = (String) payload.get(StringDecoder2.decode(new byte[]{}, 52));
                putIfNotEmpty(StringDecoder2.decode(new byte[]{}, 20), application);
            }
        }
        if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 163), topic) || TextUtils.equals(StringDecoder2.decode(new byte[]{}, 236), topic)) {
            handleResponse(payload);
        }
    }

}
