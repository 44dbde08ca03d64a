/*
 * Holds a plugin's descriptive fields and copies them to and from a generic map. fromMap reads
 * each key from the map and overwrites a field only when the value is non-empty, so absent keys
 * leave earlier values in place. toMap writes only the non-empty fields, leaving any other entries
 * in the target map untouched. Permissions travel as a single delimited string, built by
 * joinTokens and parsed by splitTokens. getLabel and getIconUrl prefer the entry registered in
 * PluginRegistry under pluginKey over this object's own fields.
 */
package com.vivo.sdkplugin.account;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class PluginInfo {
    public String packageName;
    public String title;
    public String version;
    public String label;
    public String iconUrl;
    public String downloadUrl;
    public String pluginKey;
    public String description;
    public String author;
    public String category;
    public String tags;
    public String minVersion;
    /**
     * Raw list of permission strings; joinTokens treats its elements as String.
     */
    public ArrayList permissions;

    /**
     * A null or empty map is a no-op. Every value is cast to String, so a non-String value under
     * one of these keys throws ClassCastException.
     */
    public static void fromMap(Map map, PluginInfo pluginInfo) {
        if (map != null && map.size() > 0) {
            String str;
            str = (String) map.get(StringDecoder2.decode(new byte[]{}, 143));
            if (!TextUtils.isEmpty(str)) {
                pluginInfo.setPackageName(str);
            }
            str = (String) map.get(StringDecoder2.decode(new byte[]{}, 67));
            if (!TextUtils.isEmpty(str)) {
                pluginInfo.setPluginKey(str);
            }
            str = (String) map.get(StringDecoder.decode(new byte[]{}, 44));
            if (!TextUtils.isEmpty(str)) {
                pluginInfo.setVersion(str);
            }
            str = (String) map.get(StringDecoder.decode(new byte[]{}, 51));
            if (!TextUtils.isEmpty(str)) {
                pluginInfo.setLabel(str);
            }
            str = (String) map.get(StringDecoder.decode(new byte[]{}, 129));
            if (!TextUtils.isEmpty(str)) {
                pluginInfo.setTitle(str);
            }
            str = (String) map.get(StringDecoder2.decode(new byte[]{}, 221));
            if (!TextUtils.isEmpty(str)) {
                pluginInfo.setIconUrl(str);
            }
            str = (String) map.get(StringDecoder2.decode(new byte[]{}, 235));
            if (!TextUtils.isEmpty(str)) {
                pluginInfo.setDescription(str);
            }
            str = (String) map.get(StringDecoder.decode(new byte[]{}, 165));
            if (!TextUtils.isEmpty(str)) {
                pluginInfo.setAuthor(str);
            }
            str = (String) map.get(StringDecoder2.decode(new byte[]{}, 139));
            if (!TextUtils.isEmpty(str)) {
                pluginInfo.setCategory(str);
            }
            str = (String) map.get(StringDecoder2.decode(new byte[]{}, 44));
            if (!TextUtils.isEmpty(str)) {
                pluginInfo.setTags(str);
            }
            str = (String) map.get(StringDecoder.decode(new byte[]{}, 250));
            if (!TextUtils.isEmpty(str)) {
                pluginInfo.setMinVersion(str);
            }
            str = (String) map.get(StringDecoder2.decode(new byte[]{}, 196));
            if (!TextUtils.isEmpty(str)) {
                // An input that splits into nothing but empty pieces gives an empty list, which is
                // skipped, so earlier permissions stay.
                ArrayList permission = splitTokens(str);
                if (permission != null && permission.size() > 0) {
                    pluginInfo.setPermissions(permission);
                }
            }
            str = (String) map.get(StringDecoder.decode(new byte[]{}, 78));
            if (!TextUtils.isEmpty(str)) {
                pluginInfo.setDownloadUrl(str);
            }
        }
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setTitle(String name) {
        title = name;
    }

    public String getPluginKey() {
        return pluginKey;
    }

    public void setPluginKey(String key) {
        pluginKey = key;
    }

    public String getTitle() {
        return title;
    }

    public String getVersionName() {
        return version;
    }

    public void setVersion(String ver) {
        version = ver;
    }

    public String getLabel() {
        // When the registry holds an entry for pluginKey with a non-empty title, that title wins;
        // otherwise this object's title is returned, not the label field.
        if (!TextUtils.isEmpty(pluginKey)) {
            PluginInfo p = PluginRegistry.getInstance().getPlugin(pluginKey);
            if (p != null) {
                String lab = p.getTitle();
                if (!TextUtils.isEmpty(lab)) {
                    return lab;
                }
            }
        }
        return title;
    }

    public void setLabel(String cap) {
        label = cap;
    }

    public String getIconUrl() {
        // A registry entry, once found, is returned as is, even if its icon URL is empty; the
        // local iconUrl is only the fallback when there is no key or no entry.
        if (!TextUtils.isEmpty(pluginKey)) {
            PluginInfo p = PluginRegistry.getInstance().getPlugin(pluginKey);
            if (p != null) {
                return p.getIconUrl();
            }
        }
        return iconUrl;
    }

    public void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public void setIconUrl(String path) {
        // Empty input is ignored, so fromMap and callers cannot clear an icon URL that is already
        // set.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        iconUrl = path;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setAuthor(String name) {
        author = name;
    }

    public void setCategory(String cate) {
        category = cate;
    }

    public void setTags(String mTags) {
        tags = mTags;
    }

    public void setMinVersion(String ver) {
        minVersion = ver;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String pn) {
        packageName = pn;
    }

    public void setPermissions(ArrayList list) {
        permissions = list;
    }

    /**
     * The caller supplies the map and must not pass null; fields that are null or empty add no key
     * and remove none.
     */
    public void toMap(Map map) {
        if (!TextUtils.isEmpty(packageName)) {
            map.put(StringDecoder.decode(new byte[]{}, 145), packageName);
        }
        if (!TextUtils.isEmpty(pluginKey)) {
            map.put(StringDecoder2.decode(new byte[]{}, 243), pluginKey);
        }
        if (!TextUtils.isEmpty(version)) {
            map.put(StringDecoder.decode(new byte[]{}, 101), version);
        }
        if (!TextUtils.isEmpty(label)) {
            map.put(StringDecoder.decode(new byte[]{}, 158), label);
        }
        if (!TextUtils.isEmpty(title)) {
            map.put(StringDecoder.decode(new byte[]{}, 10), title);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            map.put(StringDecoder2.decode(new byte[]{}, 42), iconUrl);
        }
        if (!TextUtils.isEmpty(description)) {
            map.put(StringDecoder2.decode(new byte[]{}, 249), description);
        }
        if (!TextUtils.isEmpty(author)) {
            map.put(StringDecoder.decode(new byte[]{}, 240), author);
        }
        if (!TextUtils.isEmpty(category)) {
            map.put(StringDecoder.decode(new byte[]{}, 95), category);
        }
        if (!TextUtils.isEmpty(tags)) {
            map.put(StringDecoder.decode(new byte[]{}, 42), tags);
        }
        if (!TextUtils.isEmpty(minVersion)) {
            map.put(StringDecoder2.decode(new byte[]{}, 153), minVersion);
        }
        // Produces null for a missing or empty list and an empty string for a list of only empty
        // tokens, and the emptiness check below skips both.
        String perms = joinTokens(permissions);
        if (!TextUtils.isEmpty(perms)) {
            map.put(StringDecoder.decode(new byte[]{}, 108), perms);
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            map.put(StringDecoder2.decode(new byte[]{}, 62), downloadUrl);
        }
    }

    /**
     * Returns null for empty input, otherwise a list, possibly empty, of the non-empty pieces
     * between separators; for example, two tokens with an empty piece between them give a
     * two-element list.
     */
    private static ArrayList splitTokens(String tokens) {
        if (TextUtils.isEmpty(tokens)) {
            return null;
        }
        ArrayList list = new ArrayList();
        String[] values = tokens.split(StringDecoder2.decode(new byte[]{}, 76));
        if (values != null && values.length > 0) {
            for (String val : values) {
                if (!TextUtils.isEmpty(val)) {
                    list.add(val);
                }
            }
        }
        return list;
    }

    private static String joinTokens(ArrayList list) {
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Unchecked cast: a non-String element in the raw list throws ClassCastException here.
            for (String val : (ArrayList<String>) list) {
                if (!TextUtils.isEmpty(val)) {
                    sb.append(val);
                    // The separator follows every token, the last one included, so two tokens
                    // yield token, separator, token, separator; String.split in splitTokens drops
                    // the trailing empty piece.
                    sb.append(StringDecoder2.decode(new byte[]{}, 47));
                }
            }
            return sb.toString();
        }
        return null;
    }
}
