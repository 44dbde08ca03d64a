/*
 * Decides whether to return a cached string or start a new fetch, based on how old the stored
 * timestamp is. It reads the value, the timestamp and both intervals through TimedPrefsStore. When
 * the value is missing or older than the expire interval, ProviderFetcher.requestAsync stores and
 * returns a new request id, and the provider query runs in the background. The method is
 * synchronized on the class, so concurrent callers run this check-then-act sequence one at a time.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import textguard.runtime.support.codec.impl.StringDecoder;
import textguard.runtime.support.codec.impl.StringDecoder2;

public class FreshnessCache {

    public synchronized static String resolveValue(Context context, SharedPreferences prefs) {
        TimedPrefsStore store = TimedPrefsStore.create(context, prefs);
        long timestamp = System.currentTimeMillis();
        String value = store.getValue();
        long storedTimestamp = store.getTimestamp();
        // Age of the stored value in seconds, compared with the intervals below.
        long interval = Math.abs(timestamp - storedTimestamp) / 1000;
        // With the defaults (refresh 14400 s, expire 28800 s), a stored timestamp of 0 gives an
        // age far above 28800 and forces a fetch. Because of Math.abs, a clock that moved
        // backwards also counts as age.
        boolean needsRefresh = TextUtils.isEmpty(value)
                || interval > store.getExpireInterval();

        if (!needsRefresh) {
            // Example: an age of 18000 s is not expired but is past 14400, so only the timestamp
            // is reset to now. No fetch starts, and the old value is still returned.
            if (interval > store.getRefreshInterval()) {
                store.saveTimestamp(timestamp);
                if (DebugLog.debugEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringDecoder.decode(new byte[]{}, 123));
                    builder.append(value);
                    builder.append(StringDecoder2.decode(new byte[]{}, 38));
                    builder.append(storedTimestamp);
                    builder.append(StringDecoder2.decode(new byte[]{}, 228));
                    builder.append(store.getRefreshInterval());
                    DebugLog.info(StringDecoder2.decode(new byte[]{}, 188), builder.toString());
                }
            } else {
                if (DebugLog.debugEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringDecoder.decode(new byte[]{}, 214));
                    builder.append(value);
                    builder.append(StringDecoder.decode(new byte[]{}, 3));
                    builder.append(storedTimestamp);
                    builder.append(StringDecoder2.decode(new byte[]{}, 114));
                    builder.append(store.getRefreshInterval());
                    DebugLog.info(StringDecoder.decode(new byte[]{}, 139), builder.toString());
                }
                return value;
            }
            return value;
        } else {
            // The caller gets the new request id rather than the old value, and the query result
            // arrives later on the executor thread.
            String requestId = ProviderFetcher.requestAsync(context, store, timestamp);
            if (DebugLog.debugEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoder2.decode(new byte[]{}, 229));
                builder.append(requestId);
                builder.append(StringDecoder.decode(new byte[]{}, 107));
                builder.append(storedTimestamp);
                builder.append(StringDecoder.decode(new byte[]{}, 121));
                builder.append(store.getExpireInterval());
                DebugLog.info(StringDecoder2.decode(new byte[]{}, 137), builder.toString());
            }
            return requestId;
        }
    }
}
