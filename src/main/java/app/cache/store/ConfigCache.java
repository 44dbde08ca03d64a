package app.cache.store;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.cache.timing.AesHelper;
import app.cache.timing.KeyConstants;
import app.cache.timing.Preferences;
import app.json.payload.HostConfig;

/**
 * The event pipeline's config: the values events carry (handed in through the pipeline's
 * forwardEvent and sendMap, and kept in the store), per-event values, sequence numbers, the upload
 * address, table and period.
 */
public class ConfigCache {
    private static final String STORE_KEY = "event_config";
    private static ConfigCache instance;

    public HashMap<String, String> values = new HashMap<>();
    public HashMap<String, Object> hosts = new HashMap<>();
    public String session = "";
    private final HashMap<String, HashMap<String, String>> named = new HashMap<>();
    private final HashMap<String, Integer> sequences = new HashMap<>();

    public static ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    public static ConfigCache getConfig() {
        return getInstance();
    }

    /** The upload period: 30 seconds. */
    public int getSeconds() {
        return 30;
    }

    /** The payload, encrypted with the token the server handed back. */
    public byte[] encrypt(String payload) {
        return AesHelper.encrypt(payload, Preferences.getString(KeyConstants.KEY_SPLASH_TOKEN, "")).getBytes();
    }

    public String getEventUrl() {
        return HostConfig.getConfig().host;
    }

    public String getUploadUrl() {
        return HostConfig.getConfig().host;
    }

    public String getTableName() {
        return "events";
    }

    public boolean isReady(String host) {
        return !TextUtils.isEmpty(host);
    }

    public boolean isEnabled() {
        return !values.isEmpty();
    }

    public int size() {
        return values.size();
    }

    /** The next number of the named sequence, stepping by step. */
    public synchronized int getValue(String name, int step) {
        Integer current = sequences.get(name);
        int next = (current == null ? 0 : current) + step;
        sequences.put(name, next);
        return next;
    }

    public synchronized void initSession(String name, int start) {
        sequences.put(name, start);
    }

    public void setSession(String session) {
        this.session = session;
    }

    public Map<String, Object> getValues(String name, int flag) {
        HashMap<String, Object> result = new HashMap<>();
        if (named.get(name) != null) {
            result.putAll(named.get(name));
        }
        return result;
    }

    public void setValues(String name, HashMap<String, String> input) {
        named.put(name, input);
        values.putAll(input);
        refresh();
    }

    public void setMap(Map map) {
        hosts.putAll(map);
    }

    /** Reads the kept values back from the store. */
    public void load() {
        try {
            JSONObject json = new JSONObject(Preferences.getString(STORE_KEY, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, json.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Keeps the values in the store. */
    public void refresh() {
        Preferences.putString(STORE_KEY, new JSONObject(values).toString());
    }

    /** Reads the values back and keeps the merged set. */
    public void refreshAll() {
        load();
        refresh();
    }
}
