/*
 * Reads and writes the cached value, its timestamp and the refresh and expire intervals in one
 * SharedPreferences instance. When none is passed in, it falls back to PrefsProvider's shared one.
 * Intervals are in seconds, and timestamps are in milliseconds. Each write uses apply, so it
 * returns before the disk write finishes.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import textguard.runtime.support.codec.impl.StringDecoder;
import textguard.runtime.support.codec.impl.StringDecoder2;

public class TimedPrefsStore {

    @NonNull
    private SharedPreferences prefs;

    private TimedPrefsStore(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static TimedPrefsStore create(Context context, @Nullable SharedPreferences prefs) {
        if (prefs == null) {
            prefs = PrefsProvider.getPrefs(context);
        }
        return new TimedPrefsStore(prefs);
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public long getRefreshInterval() {
        // The default is 4 × 60 × 60 = 14400 seconds.
        return getPrefs().getLong(StringDecoder.decode(new byte[]{}, 148), 4 * 60 * 60L);
    }

    @Nullable
    public String getValue() {
        return getPrefs().getString(StringDecoder2.decode(new byte[]{}, 249), null);
    }

    public long getTimestamp() {
        return getPrefs().getLong(StringDecoder.decode(new byte[]{}, 122), 0);
    }

    public void saveIntervals(long refreshInterval, long expiredInterval) {
        // Example: (0, 36000) updates only the expire interval, and (-1, -1) returns without
        // opening an editor.
        if (refreshInterval <= 0 && expiredInterval <= 0) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        if (refreshInterval > 0) {
            editor.putLong(StringDecoder2.decode(new byte[]{}, 204), refreshInterval);
        }
        if (expiredInterval > 0) {
            editor.putLong(StringDecoder.decode(new byte[]{}, 246), expiredInterval);
        }
        editor.apply();
    }

    public void saveTimestamp(long timestamp) {
        getPrefs().edit().putLong(StringDecoder.decode(new byte[]{}, 217), timestamp).apply();
    }

    public long getExpireInterval() {
        // The default is 8 × 60 × 60 = 28800 seconds, twice the default refresh interval.
        return getPrefs().getLong(StringDecoder.decode(new byte[]{}, 177), 8 * 60 * 60L);
    }

    /**
     * The string and the timestamp are committed in a single editor, so they are written together.
     */
    public void saveValue(String value, long timestamp) {
        getPrefs().edit()
                .putString(StringDecoder2.decode(new byte[]{}, 213), value)
                .putLong(StringDecoder.decode(new byte[]{}, 144), timestamp)
                .apply();
    }
}
