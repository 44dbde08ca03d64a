/*
 * Builds an AppConfig from JSON text read from a bundled asset or from the text of an element in
 * an XML file under the app's files directory. load tries the asset first and then the file, and
 * passes each candidate through fromJson to parseJson. parseJson fills three lists through
 * parseAppContexts, parseCacheBuckets and parseConfigItems, each of which clears its list before
 * adding entries. findAd then searches the filled context list by name and ad code. Parse and read
 * errors are printed and swallowed, so callers get null rather than an exception.
 */
package app.config.core.loader.parser;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import app.config.core.util.json.JsonUtil;
import app.text.codec.core.decode.StringCipher;
import app.text.codec.core.decode.StringDecoder;

/**
 * Loader for the JSON configuration.
 *
 * <p>The JSON is read from a file in the APK's assets or from an XML file in
 * the app's files directory. The asset copy is used when its enabled flag is
 * set; otherwise the file copy is preferred if it parses.</p>
 */
public class AppConfig {

    /**
     * Holds the raw text only after a successful parse through fromJson; a config parsed by
     * calling parseJson directly keeps it null.
     */
    public String                  json;
    /**
     * Filled by parseAppContexts in array order; findAd stops at the first context whose name
     * matches.
     */
    public final AppEntry          appContexts = new AppEntry();
    public final CacheBucketList   cacheBuckets        = new CacheBucketList();
    public final AndroidUtil   configItems     = new AndroidUtil();

    /**
     * Stays false when the field is absent; only an integer value of 1 sets it true. load uses it
     * to return the asset copy without reading the file.
     */
    public boolean enabled = false;

    public AppConfig() {
        StringCipher.decode(new byte[]{}, 206);
    }

    /**
     * Example: the asset parses with enabled false and the file also parses, so the file config is
     * returned; if the file fails, the asset config is returned instead. When neither parses, the
     * result is null.
     */
    public static AppConfig load(final Context ctx) {
        final AppConfig assetConfig = fromJson(readAssetConfig(ctx));
        if (assetConfig != null && assetConfig.enabled) {
            return assetConfig;
        }
        final AppConfig fileConfig = fromJson(readConfigFile(ctx));
        return fileConfig != null ? fileConfig : assetConfig;
    }

    /** Try to parse a raw JSON string into an AppConfig. */
    public static AppConfig fromJson(final String json) {
        // A missing asset or file makes the readers return null, which ends here without creating
        // a config.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final AppConfig config = new AppConfig();
        // A failed parse returns null, so a config whose required lists did not all parse never
        // reaches the caller.
        if (config.parseJson(json)) {
            config.json = json;
            return config;
        }
        return null;
    }

    /** Read the text of the first matching element of an XML file in the app's files directory. */
    public static String readConfigFile(final Context ctx) {
        String filePath = ctx.getFilesDir().getAbsolutePath()
                + File.separator
                + StringDecoder.decode(new byte[]{}, 130);
        File xmlFile = new File(filePath);

        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // A missing file, malformed XML, or no matching element all end in null. Matching elements
        // are searched among the root's descendants; only the first match is used, and
        // getTextContent joins the text of all its child nodes.
        try {
            final Element node = (Element) dbf.newDocumentBuilder()
                    .parse(new FileInputStream(xmlFile))
                    .getDocumentElement()
                    .getElementsByTagName(StringDecoder.decode(new byte[]{}, 89))
                    .item(0);
            if (node != null) {
                return node.getTextContent();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** Read a file from the APK's assets directory, if it is there. */
    public static String readAssetConfig(final Context ctx) {
        final String assetName = StringCipher.decode(new byte[]{}, 27);
        try {
            // Only the top level of the assets directory is listed, so the asset must sit directly
            // under assets. When it is absent, null is returned without trying to open it.
            final String[] assetFiles = ctx.getAssets().list("");
            boolean found = false;
            if (assetFiles != null) {
                for (String file : assetFiles) {
                    if (file.equals(assetName)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                final InputStream is = ctx.getAssets().open(assetName);
                // The buffer is sized from available() and filled by one read call; the bytes are
                // then decoded as UTF-8.
                final byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the list is empty or either argument is null or empty. Names are compared
     * after lowercasing both sides, and null entries are skipped. Only the first matching context
     * is searched: if it has no ad with that code, the result is null even when a later context
     * with the same name has one.
     */
    public AdData findAd(final String type, final String code) {
        final int count = this.appContexts.size();
        if (count > 0 && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(code)) {
            for (int i = 0; i < this.appContexts.size(); i++) {
                if (this.appContexts.get(i) != null
                        && AppContextHolder.getName(this.appContexts.get(i)).toLowerCase().equals(type.toLowerCase())) {
                    return this.appContexts.get(i).findAd(code);
                }
            }
        }
        return null;
    }

    /**
     * Entries that are not JSON objects throw and are skipped, while every object entry is kept
     * because CacheBucket.parse always returns true. The result depends only on the array length,
     * so an array holding only non-object entries still returns true and leaves the list empty.
     */
    public final boolean parseCacheBuckets(final JSONArray arr) {
        this.cacheBuckets.clear();
        for (int i = 0; i < arr.length(); i++) {
            try {
                final CacheBucket cb = new CacheBucket();
                if (cb.parse(arr.getJSONObject(i))) {
                    this.cacheBuckets.add(cb);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr.length() > 0;
    }

    public String getJson() {
        return json;
    }

    /**
     * A holder is dropped when its parse returns false, meaning it has no ads key. The result
     * still depends only on the array length.
     */
    public final boolean parseAppContexts(final JSONArray arr) {
        this.appContexts.clear();
        for (int i = 0; i < arr.length(); i++) {
            try {
                final AppContextHolder holder = new AppContextHolder();
                if (holder.parse(arr.getJSONObject(i))) {
                    this.appContexts.add(holder);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr.length() > 0;
    }

    /**
     * ConfigItem.parse always returns true, so every object entry is added, even one whose lists
     * stayed empty.
     */
    public final boolean parseConfigItems(final JSONArray arr) {
        this.configItems.clear();
        for (int i = 0; i < arr.length(); i++) {
            try {
                final ConfigItem item = new ConfigItem();
                if (item.parse(arr.getJSONObject(i))) {
                    this.configItems.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr.length() > 0;
    }

    /**
     * Succeeds only when all three lists are present and non-empty; an error
     * in the optional fields after them does not change the result.
     */
    public final boolean parseJson(final String json) {
        // If the text is not a JSON object, the constructor at the top of the try throws, all
        // three flags stay false, and the result is false.
        boolean result = true;
        boolean contextsOk = false;
        boolean cacheOk = false;
        boolean itemsOk = false;
        try {
            final JSONObject root = new JSONObject(json);

            // The && skips the parse call when the key is missing. If getJSONArray throws, control
            // leaves the try before the later lists are read, and their flags stay false.
            contextsOk = root.has(StringCipher.decode(new byte[]{}, 11)) && this.parseAppContexts(root.getJSONArray(StringCipher.decode(new byte[]{}, 16)));
            cacheOk = root.has(StringDecoder.decode(new byte[]{}, 2)) && this.parseCacheBuckets(root.getJSONArray(StringDecoder.decode(new byte[]{}, 217)));
            itemsOk = root.has(StringCipher.decode(new byte[]{}, 125)) && this.parseConfigItems(root.getJSONArray(StringDecoder.decode(new byte[]{}, 92)));
            if (root.has(StringCipher.decode(new byte[]{}, 196))) {
                // A non-numeric value throws here. Because this line comes after the three list
                // flags are set, that exception cannot change the result.
                enabled = root.getInt(StringCipher.decode(new byte[]{}, 91)) == 1;
            }
            if (root.has(StringCipher.decode(new byte[]{}, 7))) {
                root.getString(StringCipher.decode(new byte[]{}, 233));
            }
            if (root.has(StringDecoder.decode(new byte[]{}, 133))) {
                root.getString(StringDecoder.decode(new byte[]{}, 76));
            }
            if (root.has(StringCipher.decode(new byte[]{}, 69))) {
                root.getString(StringCipher.decode(new byte[]{}, 78));
            }
            if (root.has(StringDecoder.decode(new byte[]{}, 38))) {
                // The value is JSON text in a string, so it is parsed a second time into an
                // object; an empty string skips this step.
                final String paramsStr = root.getString(StringDecoder.decode(new byte[]{}, 113));
                if (!TextUtils.isEmpty(paramsStr)) {
                    final JSONObject params = new JSONObject(paramsStr);
                    params.optString(StringCipher.decode(new byte[]{}, 185));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!contextsOk || !cacheOk || !itemsOk) {
            result = false;
        }
        return result;
    }

    // =========================================================================
    // Data classes
    // =========================================================================

    public static class CacheBucket {

        public int       priority;
        public String    type;
        public String    code;
        public String    value;
        public String[]  tags = null;
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extras = null;

        public String getType() {
            return type;
        }

        /**
         * Scalar fields are copied into params as strings first and extras are laid over them, so
         * an extras key equal to one of those names replaces its value in params. It always
         * returns true, even when extras fail to parse.
         */
        public boolean parse(JSONObject source) {
            String tagsRaw;
            String tagsJoined = "";
            code = JsonUtil.getString(source, StringCipher.decode(new byte[]{}, 9), "");
            type = JsonUtil.getString(source, StringCipher.decode(new byte[]{}, 224), "");
            value = JsonUtil.getString(source, StringDecoder.decode(new byte[]{}, 153), "");
            // Priority defaults to 100 when JsonUtil finds no value; code, type and value default
            // to empty strings.
            priority = JsonUtil.getInt(source, StringCipher.decode(new byte[]{}, 225), 100);
            // tags stays null unless the raw string is non-empty. String.split treats the decoded
            // separator as a regular expression.
            if (!TextUtils.isEmpty(tagsRaw = JsonUtil.getString(source, StringDecoder.decode(new byte[]{}, 61), ""))) {
                tags = tagsRaw.split(StringCipher.decode(new byte[]{}, 179));
            }
            params.put(StringDecoder.decode(new byte[]{}, 137), code);
            params.put(StringCipher.decode(new byte[]{}, 241), type);
            params.put(StringCipher.decode(new byte[]{}, 138), value);
            params.put(StringCipher.decode(new byte[]{}, 141), priority + "");
            if (tags != null) {
                for (String tag : tags) {
                    // substring removes exactly one trailing character. Example: tags a and b with
                    // a one-character delimiter d build "adbd", which is trimmed to "adb".
                    tagsJoined += tag + StringDecoder.decode(new byte[]{}, 89);
                }
                params.put(StringDecoder.decode(new byte[]{}, 106), tagsJoined.substring(0, tagsJoined.length() - 1));
            }
            if (source.has(StringCipher.decode(new byte[]{}, 85))) {
                try {
                    // The map is created before the object is read, so a bad extras value leaves
                    // it empty but not null. Entries added before a failing getString stay in both
                    // extras and params.
                    extras = new HashMap<>();
                    final JSONObject extrasObj = source.getJSONObject(StringDecoder.decode(new byte[]{}, 120));
                    final JSONArray keys = extrasObj.names();
                    if (keys != null) {
                        for (int i = 0; i < keys.length(); i++) {
                            extras.put(keys.getString(i), extrasObj.getString(keys.getString(i)));
                            params.put(keys.getString(i), extrasObj.getString(keys.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

    }

    public class CacheBucketList extends ArrayList<CacheBucket> {
    }

    public static class AppContextHolder {

        public String name;
        public final ArrayList<AdData> ads = new ArrayList<>();

        public static String getName(AppContextHolder appContextHolder) {
            return appContextHolder.name;
        }

        /**
         * Codes are compared ignoring case, and the first ad in list order wins; null when none
         * match.
         */
        public AdData findAd(final String label) {
            if (this.ads.size() > 0) {
                for (int i = 0; i < this.ads.size(); i++) {
                    final AdData ad = this.ads.get(i);
                    if (AdData.codeOf(ad).equalsIgnoreCase(label)) {
                        return ad;
                    }
                }
            }
            return null;
        }

        /**
         * Returns false only when the ads key is absent, and parseAppContexts then drops the
         * holder. An ads value that is present but unreadable still counts as success, with an
         * empty ads list.
         */
        public boolean parse(JSONObject source) {
            name = JsonUtil.getString(source, StringCipher.decode(new byte[]{}, 91), "");
            JsonUtil.getString(source, StringCipher.decode(new byte[]{}, 237), "");
            JsonUtil.getString(source, StringCipher.decode(new byte[]{}, 81), "");
            if (source.has(StringCipher.decode(new byte[]{}, 157))) {
                try {
                    this.parseAds(source.getJSONArray(StringCipher.decode(new byte[]{}, 146)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        public void parseAds(JSONArray source) {
            for (int i = 0; i < source.length(); i++) {
                try {
                    final AdData ad = new AdData();
                    // Each ad takes this holder's name as its label before parsing, so name must
                    // already be set, as parse does before it calls parseAds.
                    AdData.setLabel(ad, this.name);
                    if (ad.parse(source.getJSONObject(i))) {
                        this.ads.add(ad);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static class AdData {

        public String type;
        public String code;
        public String value;
        public String label;
        public int weight;

        public String getType() {
            return this.type;
        }

        public String getCode() {
            return this.code;
        }

        public String getValue() {
            return this.value;
        }

        public int getWeight() {
            return this.weight;
        }

        public static String codeOf(AdData ad) {
            return ad.code;
        }

        /**
         * Returns the label it was given, so a call can set and pass on the value in one step.
         */
        public static String setLabel(AdData ad, String label) {
            ad.label = label;
            return label;
        }

        public String getLabel() {
            return this.label;
        }

        /**
         * Always returns true, so parseAds keeps every object entry. Strings are read with "" and
         * weight with -1 as the defaults passed to JsonUtil.
         */
        public boolean parse(JSONObject source) {
            this.code = JsonUtil.getString(source, StringDecoder.decode(new byte[]{}, 134), "");
            this.type = JsonUtil.getString(source, StringDecoder.decode(new byte[]{}, 16), "");
            JsonUtil.getString(source, StringCipher.decode(new byte[]{}, 138), "");
            this.value = JsonUtil.getString(source, StringDecoder.decode(new byte[]{}, 176), "");
            JsonUtil.getInt(source, StringCipher.decode(new byte[]{}, 88), -1);
            this.weight = JsonUtil.getInt(source, StringCipher.decode(new byte[]{}, 136), -1);
            return true;
        }

    }

    public static class AndroidUtil extends ArrayList<ConfigItem> {
    }

    public static class ConfigItem {

        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();

        /**
         * If the names array is missing, getJSONArray throws, the ids are never read, and the item
         * is still reported as parsed with both lists empty. Names added before a bad element are
         * kept.
         */
        public boolean parse(JSONObject source) {
            JsonUtil.getString(source, StringCipher.decode(new byte[]{}, 68), "");
            try {
                final JSONArray namesObj = source.getJSONArray(StringCipher.decode(new byte[]{-99, -12, -112, -29}, 238));
                for (int i = 0; i < namesObj.length(); i++) {
                    names.add(namesObj.getString(i));
                }
                // The ids array is optional and is read only when its key is present; a
                // non-integer element throws and stops filling the list.
                if (source.has(StringDecoder.decode(new byte[]{}, 230))) {
                    final JSONArray codes = source.getJSONArray(StringCipher.decode(new byte[]{}, 224));
                    for (int i = 0; i < codes.length(); i++) {
                        this.ids.add(codes.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

    }

    public static class AppEntry extends ArrayList<AppContextHolder> {
    }

}
