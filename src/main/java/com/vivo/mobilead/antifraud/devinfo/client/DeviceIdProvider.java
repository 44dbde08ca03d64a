/*
 * Picks one vendor-specific IdFetcher when constructed and later asks it for an ID; it also
 * collects integer extras from a sticky broadcast. The constructor lowercases Build.MANUFACTURER
 * and tests it against a chain of substrings in order, so the first match wins. The chosen fetcher
 * is kept in source, which getId reads on each call. getStickyIntExtras is static and takes its
 * context from AppContextHolder, not from this instance.
 */
package com.vivo.mobilead.antifraud.devinfo.client;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.guard.strings.codec.runtime.StringDecoder;
import app.guard.strings.codec.runtime.StringDecoder2;

public class DeviceIdProvider {

    /**
     * Null when built with the no-argument constructor, which also leaves source null, so getId
     * then returns an empty string.
     */
    private Context context;

    /**
     * Set once by the constructor; null when the context is null or no manufacturer substring
     * matches.
     */
    private IdFetcher source;

    /**
     * Passed to the chosen fetcher's getId(long) on every getId call.
     */
    private static final long timeoutMillis = 150L;

    public DeviceIdProvider() {
    }

    public DeviceIdProvider(Context context) {

        this.context = context;

        // Picks the vendor-specific ID source by device manufacturer.
        IdFetcher fetcher;
        if (context != null) {
            // Only the manufacturer side is lowercased, so a compared substring can match only if
            // it is itself lowercase.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            // Each test uses contains, so a manufacturer string holding several keys gets the
            // fetcher of the earliest matching branch.
            if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 179))) {
                fetcher = new BinderIdClient(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 4))) {
                fetcher = new VendorIdSourceB(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 70))) {
                fetcher = new VendorIdSourceC(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 215))) {
                fetcher = new ProviderIdClient(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 200))) {
                fetcher = new VendorIdSourceE(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 112))) {
                fetcher = new VendorIdSourceF(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 9))) {
                fetcher = new VendorIdSourceG(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 231))) {
                fetcher = new VendorIdSourceH(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 34))) {
                fetcher = new ContentProviderIdSource(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 209))) {
                fetcher = new ReflectiveIdSource(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 115))) {
                fetcher = new ServiceIdSource(context);
            } else {
                // An unmatched manufacturer leaves no fetcher, and getId then returns an empty
                // string without any lookup.
                fetcher = null;
            }
        } else {
            fetcher = null;
        }
        source = fetcher;
    }

    /**
     * Returns a new fetcher on each call, re-reading and lowercasing Build.MANUFACTURER for every
     * test in order; a null context or no match gives null.
     */
    private IdFetcher createSource() {
        if (context == null) {
            return null;
        }
        if (Build.MANUFACTURER.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 138))) {
            return new BinderIdClient(context);
        }
        if (Build.MANUFACTURER.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 159))) {
            return new VendorIdSourceB(context);
        }
        if (Build.MANUFACTURER.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 37))) {
            return new VendorIdSourceC(context);
        }
        if (Build.MANUFACTURER.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 142))) {
            return new ProviderIdClient(context);
        }
        if (Build.MANUFACTURER.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 251))) {
            return new VendorIdSourceE(context);
        }
        if (Build.MANUFACTURER.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 93))) {
            return new VendorIdSourceF(context);
        }
        if (Build.MANUFACTURER.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 50))) {
            return new VendorIdSourceG(context);
        }
        if (Build.MANUFACTURER.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 176))) {
            return new VendorIdSourceH(context);
        }
        if (Build.MANUFACTURER.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 62))) {
            return new ContentProviderIdSource(context);
        }
        if (Build.MANUFACTURER.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 118))) {
            return new ReflectiveIdSource(context);
        }
        if (Build.MANUFACTURER.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 104))) {
            return new ServiceIdSource(context);
        }
        return null;
    }

    /**
     * Returns a map of five named integers read from the current sticky broadcast for one action.
     */
    public static Map<String, Integer> getStickyIntExtras() {
        Map<String, Integer> map = new HashMap<>();
        Context context = AppContextHolder.context;
        // With no application context set yet, an empty map is returned.
        if (context == null) {
            return map;
        }
        // Any exception is swallowed; since all five reads come before the first put, a failure
        // while reading returns an empty map.
        try {
            // A null receiver makes registerReceiver only return the latest sticky Intent for the
            // filter, or null, without subscribing, so no unregister is needed.
            Intent intent = context.registerReceiver(null, new IntentFilter(StringDecoder2.decode(new byte[]{}, 150)));
            if (intent == null) {
                return map;
            }
            // Absent extras take their defaults: 0 for four of them and 100 for the third, so a
            // missing third value is stored as 100, not 0.
            int firstExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 85), 0);
            int secondExtra = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 70), 0);
            int thirdExtra = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 132), 100);
            int fourthExtra = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 192), 0);
            int fifthExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 175), 0);
            map.put(StringDecoder2.decode(new byte[]{}, 49), firstExtra);
            map.put(StringDecoder.decode(new byte[]{}, 246), secondExtra);
            map.put(StringDecoder2.decode(new byte[]{}, 21), thirdExtra);
            map.put(StringDecoder.decode(new byte[]{}, 2), fourthExtra);
            map.put(StringDecoder.decode(new byte[]{}, 14), fifthExtra);
        } catch (Exception ignore) {
        }
        return map;
    }

    /**
     * Delegates to the fetcher chosen at construction with the 150 ms value; with no fetcher it
     * returns an empty string without doing any lookup.
     */
    public final String getId() {
        if (source == null) {
            return "";
        }
        String id = source.getId(timeoutMillis);
        return id;
    }
}
