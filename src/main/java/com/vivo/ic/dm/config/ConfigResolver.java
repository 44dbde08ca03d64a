/*
 * Resolves string configuration values for a package by asking two sources in turn and returning
 * the caller's default when neither gives a non-empty string. getInstance hands out one lazily
 * created resolver, and init must supply a Context first; until then every lookup returns the
 * default. On the first lookup for a package, a preferences-backed source and a file-backed source
 * are built and kept per package, so their caches last across calls. The preferences source can
 * first import a JSON file from a directory into SharedPreferences, but only if the file name's
 * prefix equals a CRC32 of its content. Both sources parse JSON through parseJson, which reads an
 * array of key/value objects.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public class ConfigResolver {

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 178);
    private static final String SPARE_KEY = StringDecoder2.decode(new byte[]{}, 83);
    private static final String BASE_DIR = StringDecoder2.decode(new byte[]{}, 159);
    private static final String SYSTEM_DIR = StringDecoder2.decode(new byte[]{}, 37);
    private static final String ENTRY_SUFFIX = StringDecoder2.decode(new byte[]{}, 193);
    private static final String PREFS_FILE_NAME = StringDecoder2.decode(new byte[]{}, 142);
    private static final String ERROR_TEXT = StringDecoder2.decode(new byte[]{}, 124);
    private static final String NO_VALUE = StringDecoder.timer(new byte[]{}, 76);

    /**
     * One source list per package name, built on first lookup; it is only touched inside the
     * synchronized getValueForPackage.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage;
    private Context context;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * resolver to another thread.
     */
    private static volatile ConfigResolver instance;

    public static ConfigResolver getInstance() {
        if (instance == null) {
            synchronized (ConfigResolver.class) {
                if (instance == null) {
                    instance = new ConfigResolver();
                }
            }
        }
        return instance;
    }

    private ConfigResolver(){

    }

    /**
     * A null context is logged and ignored, leaving any earlier context in place; the application
     * context is kept so the long-lived singleton does not hold a shorter-lived one.
     */
    public void init(Context context) {
        if (context == null){
            Log.e(TAG,StringDecoder2.decode(new byte[]{}, 13));
            return;
        }
        this.context = context.getApplicationContext();
    }

    /**
     * Uses a fixed package name from a constant; if that yields null, getValueForPackage falls
     * back to the app's own package.
     */
    public String getValue(String key, String def) {
        return getValueForPackage(key, def, StringDecoder2.decode(new byte[]{}, 114));
    }

    /**
     * Example: if the preferences source returns "" for the key and the file source returns "x",
     * the result is "x"; if both return "", the caller gets def.
     */
    public synchronized String getValueForPackage(String key, String def, String packageName) {
        if (context == null) {
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 186));
            return def;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG,StringDecoder2.decode(new byte[]{}, 196));
            return def;
        }

        if (packageName == null) {
            packageName = context.getPackageName();
        }
        if (sourcesByPackage == null) {
            sourcesByPackage = new HashMap<>();
        }
        Log.d(TAG, StringDecoder.timer(new byte[]{}, 6) + sourcesByPackage.size());
        // Preferences are added before the file, so a non-empty preferences value always wins for
        // the same key.
        List<ConfigSource> sources = sourcesByPackage.get(packageName);
        if (sources == null) {
            sources = new ArrayList<>();
            sources.add(new PreferencesConfigSource(packageName));
            sources.add(new FileConfigSource(packageName));
            sourcesByPackage.put(packageName, sources);
        }
        String result = lookupInSources(key, sources);
        if (TextUtils.isEmpty(result) || "".equals(result)){
            return def;
        }
        return result;
    }

    /**
     * isAvailable is called before get on each source, which for the preferences source runs its
     * one-time import; the first non-empty value stops the loop, and no match gives "".
     */
    private String lookupInSources(String key, List<ConfigSource> sources) {
        String result = null;
        for (ConfigSource source : sources) {
            if (!source.isAvailable()) {
                continue;
            }
            result = source.get(key);
            if (!TextUtils.isEmpty(result)){
                break;
            }
        }
        if (TextUtils.isEmpty(result)){
            result = "";
        }
        return result;
    }

    /**
     * Returns null when the top-level field is missing; getJSONArray and getString throw
     * JSONException on a missing or mistyped field, and that aborts the whole parse.
     */
    private Map<String, String> parseJson(byte[] buff) throws UnsupportedEncodingException, JSONException {

        JSONObject json = new JSONObject(new String(buff, StringDecoder.timer(new byte[]{}, 101)).trim());
        if (!json.has(StringDecoder.timer(new byte[]{}, 154))) {
            return null;
        }
        JSONArray array = json.getJSONArray(StringDecoder.timer(new byte[]{}, 149));
        Map<String, String> result = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            String key = obj.getString(StringDecoder2.decode(new byte[]{}, 200));
            String value = obj.getString(StringDecoder.timer(new byte[]{}, 25));
            // Entries with an empty key or value are dropped; for a repeated key the later entry
            // replaces the earlier one in the map.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * Reads the whole file in 1024-byte chunks, e.g. a 2500-byte file as 1024, 1024 and 452 bytes;
     * on any exception it logs and returns null, and the finally block closes both streams.
     */
    private byte[] readBytes(File file) {
        FileInputStream in = null;
        ByteArrayOutputStream bos = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = -1;
            bos = new ByteArrayOutputStream(1024);
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byte[] data = bos.toByteArray();

            return data;
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.timer(new byte[]{}, 41), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Serves values from a map parsed once from a per-package file.
     */
    public class FileConfigSource extends BaseConfigSource implements ConfigSource {

        private Map<String, String> cache;

        public FileConfigSource(String packageName) {
            super(packageName);
        }

        @Override
        public boolean isAvailable() {
            // Once the cache exists the source stays available even if the file is later removed.
            return cache != null || new File(StringDecoder.timer(new byte[]{}, 105) + packageName).exists();
        }

        @Override
        public String get(String key) {
            // Missing or empty values come back as "", so lookupInSources moves on to the next
            // source.
            loadCache();
            String value = cache.get(key);
            if (TextUtils.isEmpty(value)){
                value = "";
            }
            return value;
        }

        private void loadCache() {
            // The map is created before reading, so a failed read or parse leaves an empty cache
            // and is never retried on this instance.
            if (cache == null) {
                cache = new HashMap<>();
                File currentFile = new File(StringDecoder.timer(new byte[]{}, 87) + packageName);
                byte[] buff = readFileBytes(ConfigResolver.this, currentFile);
                if (buff == null) {
                    Log.e(getTag(), StringDecoder.timer(new byte[]{}, 24));
                    return;
                }
                try {
                    Map<String, String> data = ConfigResolver.parseConfig(ConfigResolver.this, buff);
                    if (data != null) {
                        cache.putAll(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inner source classes use these static helpers to reach the resolver's private readBytes,
     * parseJson, TAG and context.
     */
    public static byte[] readFileBytes(ConfigResolver configResolver ,File file){
        return configResolver.readBytes(file);
    }

    public static Map parseConfig(ConfigResolver configResolver, byte[] buff) throws UnsupportedEncodingException, JSONException {
        return configResolver.parseJson(buff);
    }

    public static String getTag() {
        return TAG;
    }

    public static Context getContext(ConfigResolver configResolver) {
        return configResolver.context;
    }

    /**
     * Imports a versioned JSON file into SharedPreferences once, then answers lookups from a
     * SharedPreferences snapshot.
     */
    public class PreferencesConfigSource extends BaseConfigSource implements ConfigSource {

        private Map<String, ?> cache;

        /**
         * Set to true before any work, so the import is tried at most once per instance, even when
         * it returns early or throws.
         */
        private boolean loaded = false;

        public PreferencesConfigSource(String packageName) {
            super(packageName);
        }

        private void loadPrefs() {
            if (loaded){
                return;
            }
            loaded = true;
            File systemDir = new File(StringDecoder2.decode(new byte[]{}, 176));
            File systemFile = null;
            if (systemDir.exists()) {
                // Matches on a full path ending with the package name; only the first entry is
                // used, and listFiles gives no ordering guarantee.
                File[] allConfigs = systemDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        if (file == null){
                            return false;
                        }
                        String path = file.getPath();
                        return !TextUtils.isEmpty(path) && path.endsWith(packageName);
                    }
                });

                if (allConfigs != null
                        && allConfigs.length > 0) {
                    systemFile = allConfigs[0];
                }
            }
            if (systemFile != null && systemFile.exists()) {
                String fileName = systemFile.getName();
                int index = fileName.lastIndexOf(packageName);
                // The name must have a non-empty prefix before the last occurrence of the package
                // name; e.g. "abc" followed by the package name gives index 3 and prefix "abc".
                if (index <= 0) {
                    return;
                }
                try {
                    SharedPreferences preferences = getContext(ConfigResolver.this).getSharedPreferences(StringDecoder.timer(new byte[]{}, 222), Context.MODE_PRIVATE);
                    // The file name prefix before the package name is the version of its content
                    String currentVersion = fileName.substring(0, index);
                    String configVersion = preferences.getString(StringDecoder2.decode(new byte[]{}, 50) + packageName, "");
                    // A stored version equal to the prefix means this file content was already
                    // imported, so it is not read again.
                    if (configVersion.equals(currentVersion)) {
                        Log.i(getTag(), StringDecoder.timer(new byte[]{}, 24));
                        return;
                    }
                    byte[] buff = readFileBytes(ConfigResolver.this, systemFile);
                    if (buff == null) {
                        Log.e(getTag(), StringDecoder.timer(new byte[]{}, 176));
                        return;
                    }

                    // CRC32.getValue returns an unsigned 32-bit value in a long; after formatting
                    // it must equal the file name prefix, or the file is rejected as not matching
                    // its name.
                    CRC32 crc32 = new CRC32();
                    crc32.update(buff);
                    String newVersion = String.format(StringDecoder2.decode(new byte[]{}, 82), crc32.getValue());

                    if (!currentVersion.equals(newVersion)) {
                        Log.e(getTag(), StringDecoder2.decode(new byte[]{}, 170));
                        return;
                    }
                    Map<String, String> data = ConfigResolver.parseConfig(ConfigResolver.this, buff);
                    // Nothing is written, not even the version, when parsing gives null or no
                    // entries.
                    if (data != null
                            && data.size() > 0) {
                        SharedPreferences.Editor editor = preferences.edit();
                        // The version is written in the same editor batch as the entries, so one
                        // commit stores both together.
                        editor.putString(StringDecoder2.decode(new byte[]{}, 251) + packageName, newVersion);
                        Set<Map.Entry<String, String>> entrySet = data.entrySet();
                        for (Map.Entry<String, String> v : entrySet) {
                            editor.putString(v.getKey(), v.getValue());
                        }

                        // commit writes synchronously; a failure is only logged, and the loaded
                        // flag stops any retry.
                        if (!editor.commit()) {
                            Log.e(getTag(), StringDecoder2.decode(new byte[]{}, 97));
                        }
                    }
                } catch (Exception e) {
                    Log.e(getTag(), StringDecoder.timer(new byte[]{}, 246), e);
                }
            }

        }

        @Override
        public boolean isAvailable() {
            // Always reports available; the call exists to trigger the one-time import before get.
            loadPrefs();
            return true;
        }

        @Override
        public String get(String key) {
            SharedPreferences preferences = getContext(ConfigResolver.this).getSharedPreferences(StringDecoder.timer(new byte[]{}, 56), Context.MODE_PRIVATE);
            // getAll is taken once on the first get, so later changes to the preferences are not
            // seen by this instance.
            if (cache == null) {
                cache = preferences.getAll();
            }
            Object value = cache.get(key);
            if (value == null){
                return "";
            }
            // Values stored with a non-string type are treated as absent and return "".
            if (value instanceof String) {
                return (String) value;
            }
            return "";
        }
    }

    /**
     * Both implementations return "" rather than null for a missing key.
     */
    public interface ConfigSource {

        public boolean isAvailable();

        public String get(String key);
    }

    /**
     * Holds the package name that each source uses to find its file.
     */
    public abstract class BaseConfigSource implements ConfigSource {
        public String packageName;

        public BaseConfigSource(String packageName) {
            this.packageName = packageName;
        }
    }


}
