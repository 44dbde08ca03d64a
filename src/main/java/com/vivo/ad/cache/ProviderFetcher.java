/*
 * Fetches intervals from a content provider on a background thread and saves them through
 * TimedPrefsStore. requestAsync first writes a random request id with the current time as the
 * stored value. It then queues query on a lazily created executor. The query passes the id to
 * ContentResolver.call and parses the returned JSON string, and any positive refresh or expire
 * interval it carries is written back. Failures are only logged, and the store keeps its earlier
 * intervals or defaults.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import textguard.runtime.support.codec.impl.StringDecoder;
import textguard.runtime.support.codec.impl.StringDecoder2;

public class ProviderFetcher {

    /**
     * Created on first use with core size 0, at most one thread and an unbounded queue, so queries
     * run one at a time. The thread ends after 3 idle seconds.
     */
    private static ExecutorService executor;

    public static void query(Context context, String requestId, TimedPrefsStore prefs) {
        queryInternal(context, requestId, prefs);
    }

    // Asks a content provider for the result of this request and stores the intervals it returns.
    private static void queryInternal(Context context, String requestId, TimedPrefsStore prefs) {
        // This is set as soon as the provider returns a non-empty string, even if that string then
        // fails to parse as JSON, so the final log line then does not run.
        boolean hasResult = false;
        try {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 232));
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode(new byte[]{}, 125), requestId);
            Bundle call = context.getContentResolver()
                    .call(uri, StringDecoder.decode(new byte[]{}, 60), null, params);
            if (call != null) {
                String value = call.getString(StringDecoder.decode(new byte[]{}, 3));
                DebugLog.info(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 25) + value);
                if (!TextUtils.isEmpty(value)) {
                    hasResult = true;
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        int resultCode = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 183));
                        String resultText = jsonObject.optString(StringDecoder.decode(new byte[]{}, 148));
                        // A missing interval defaults to -1, which saveIntervals treats as "keep
                        // the stored value".
                        long refreshInterval = jsonObject.optLong(StringDecoder.decode(new byte[]{}, 57), -1);
                        long expireInterval = jsonObject.optLong(StringDecoder.decode(new byte[]{}, 100), -1);
                        prefs.saveIntervals(refreshInterval, expireInterval);
                        DebugLog.info(StringDecoder2.decode(new byte[]{}, 228),
                                StringDecoder.decode(new byte[]{}, 96) + resultCode +
                                StringDecoder.decode(new byte[]{}, 17) + resultText +
                                StringDecoder2.decode(new byte[]{}, 66) + refreshInterval +
                                StringDecoder.decode(new byte[]{}, 131) + expireInterval);
                    } catch (JSONException e) {
                        DebugLog.error(StringDecoder2.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 122), e);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.error(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 170), e);
        }
        if (hasResult) {
            return;
        }
        DebugLog.info(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 157));
    }

    public static String requestAsync(final Context context, final TimedPrefsStore prefs, long now) {
        // Math.abs makes the id non-negative for almost every random int.
        String requestId = Integer.toString(Math.abs(new Random().nextInt()));
        // The id and the time are stored before the query is queued, so the next resolveValue sees
        // a fresh timestamp and does not start another fetch right away.
        prefs.saveValue(requestId, now);

        if (executor == null) {
            executor = new ThreadPoolExecutor(
                    0,
                    1,
                    3,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        final String finalRequestId = requestId;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                query(context, finalRequestId, prefs);
            }
        });
        return requestId;
    }
}
