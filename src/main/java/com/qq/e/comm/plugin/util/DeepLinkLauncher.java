/*
 * Builds an intent that opens a deep link inside one of several candidate apps, with the
 * candidates chosen by device manufacturer. One matching config entry is parsed lazily and kept in
 * a shared static field. The flag checks trigger that load, and buildDeepLinkIntent reads the
 * field only after isFlagSet has returned true.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.encoding.CharsetConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stringguard.runtime.internal.codec.support.StringDecoder;
import stringguard.runtime.internal.codec.support.StringDecoder2;

public class DeepLinkLauncher {

    private final static String TAG = StringDecoder2.decode(new byte[]{}, 149);

    /**
     * Stays null until loadConfig finds an entry for this manufacturer, so with no match every
     * flag check reads and parses the setting again.
     */
    private static volatile LaunchConfig cachedConfig = null;

    /**
     * One parsed JSON entry: the manufacturers it applies to, a bit set of enabled flags, a format
     * template for the link, and candidate package names in the order they are tried.
     */
    public static class LaunchConfig {
        public String manufacturers;
        public long flags;
        public String urlTemplate;
        public String[] packages;

        private LaunchConfig() {}
    }

    /**
     * Returns null for an empty scheme or when the flag shares no bit with the config.
     * cachedConfig is non-null below because isFlagSet returns true only once a config has been
     * loaded.
     */
    public static Intent buildDeepLinkIntent(Context context, String scheme, long flag) {
        if (TextUtils.isEmpty(scheme) || !isFlagSet(flag)) {
            return null;
        }

        String[] packages = cachedConfig.packages;
        String template = cachedConfig.urlTemplate;
        GDTLogger2.log(StringDecoder.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 83), new Object[]{packages, template});
        if (null != packages) {
            for (final String pkg : packages) {
                // A missing packages field splits into a single empty string, which is skipped
                // here. An empty template skips every package.
                if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(template)) {
                    continue;
                }
                // String.format substitutes the scheme into the template's placeholder, and the
                // first package whose intent resolves wins.
                final Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 167), Uri.parse(String.format(template, scheme)));
                intent.setPackage(pkg);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 如果从non-Activity启动的，需要加上此flag
                final Intent finalIntent = resolveActivityIntent(context, intent);
                if (null != finalIntent) {
                    return finalIntent;
                }
            }
        }
        return null;
    }

    /**
     * Returns the intent unchanged when a default activity resolves for it, otherwise null so the
     * caller moves on to the next package.
     */
    private static Intent resolveActivityIntent(Context context, Intent intent) {
        final ResolveInfo resolve = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY); // 检测是否能解析
        if (null == resolve) {
            return null;
        }
        return intent;
    }

    /**
     * Reads the setting, or a Base64-encoded default when it is empty, and keeps the first entry
     * whose manufacturer list matches Build.MANUFACTURER, ignoring case. Earlier entries are
     * parsed and then discarded. A JSON error leaves cachedConfig unchanged.
     */
    private static void loadConfig() {
        String config = GDTADManager.getInstance().getSM().getString(StringDecoder.decode(new byte[]{}, 94));

        if (TextUtils.isEmpty(config)) {
            byte[] data = Base64.decode(StringDecoder.decode(new byte[]{}, 151), Base64.DEFAULT);
            if (null != data) {
                config = new String(data, CharsetConstants.DEFAULT_CHARSET);
            }
        }

        try {
            final JSONArray array = new JSONArray(config);
            final int len = array.length();
            for (int i = 0; i < len; ++i) {
                final JSONObject object = array.optJSONObject(i);
                if (null == object) {
                    continue;
                }
                final LaunchConfig c = new LaunchConfig();
                c.manufacturers = object.optString(StringDecoder2.decode(new byte[]{}, 117));

                // get packages
                final String s = object.optString(StringDecoder.decode(new byte[]{}, 34));
                if (null != s) {
                    c.packages = s.split(StringDecoder2.decode(new byte[]{}, 123));
                }

                // get url template
                c.urlTemplate = object.optString(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 99));

                // get flags
                c.flags = object.optLong(StringDecoder2.decode(new byte[]{}, 46));

                // get manufacturers, then select
                if (!TextUtils.isEmpty(c.manufacturers)) {
                    final String sep = StringDecoder2.decode(new byte[]{}, 55);
                    final String[] ms = c.manufacturers.split(sep);
                    if (ms.length > 0) {
                        for (final String m : ms) {
                            if (!TextUtils.isEmpty(m) && m.equalsIgnoreCase(Build.MANUFACTURER)) {
                                cachedConfig = c;
                                return;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            GDTLogger2.log(TAG, e.getMessage());
        }
    }

    public static boolean isFlagFour() {
        return isFlagExact(4);
    }

    public static boolean isFlagEight() {
        return isFlagExact(8);
    }

    public static long getFlagMask() {
        return 15L;
    }

    /**
     * Requires the whole configured value to equal the flag, so with flags 12 both isFlagFour and
     * isFlagEight return false.
     */
    private static boolean isFlagExact(long flag) {
        if (flag <= 0) {
            return false;
        }

        if (null == cachedConfig) {
            loadConfig();
        }

        if (null == cachedConfig) {
            return false;
        }

        return cachedConfig.flags == flag;
    }

    public static boolean isFlagSet(long flag) {
        if (flag <= 0) {
            return false;
        }

        if (null == cachedConfig) {
            loadConfig();
        }

        if (null == cachedConfig) {
            return false;
        }

        // Any shared bit counts: with config flags 5, isFlagSet(4) is true and isFlagSet(2) is
        // false.
        return (flag & cachedConfig.flags) > 0;
    }

}
