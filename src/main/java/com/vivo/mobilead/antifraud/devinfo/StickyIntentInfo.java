/*
 * Reads five integer extras from the sticky broadcast that matches one encoded action and returns
 * them under their own encoded keys. It relies on the shared application context having been set
 * first. A missing context, no matching broadcast or any exception each give an empty map.
 */
package com.vivo.mobilead.antifraud.devinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;

public final class StickyIntentInfo {

    public static Map<String, Integer> getStickyExtras() {
        Map<String, Integer> extrasMap = new HashMap<>();
        Context context = AppContextHolder.context;
        // Without a context there is nothing to register against, so callers get an empty,
        // non-null map.
        if (context == null) {
            return extrasMap;
        }
        try {
            // 传入 null receiver 只取回粘性广播
            Intent stickyIntent =
                    context.registerReceiver(null, new IntentFilter(StringDecoder.timer(new byte[]{}, 86)));
            // registerReceiver returns null when no sticky broadcast for this action is held.
            if (stickyIntent == null) {
                return extrasMap;
            }

            // Missing extras fall back to 0, except the third, which falls back to 100. The action
            // and extra names go straight from the decoder, without the decrypt step the field
            // reader uses.
            int firstValue = stickyIntent.getIntExtra(StringDecoder.timer(new byte[]{}, 140), 0);
            int secondValue = stickyIntent.getIntExtra(StringDecoder2.instanceRegistry(new byte[]{}, 210), 0);
            int thirdValue = stickyIntent.getIntExtra(StringDecoder2.instanceRegistry(new byte[]{}, 42), 100);
            int fourthValue = stickyIntent.getIntExtra(StringDecoder.timer(new byte[]{}, 7), 0);
            int fifthValue = stickyIntent.getIntExtra(StringDecoder.timer(new byte[]{}, 87), 0);

            // Map keys come from their own encoded strings, not from the extra names read above.
            extrasMap.put(StringDecoder.timer(new byte[]{}, 195), firstValue);
            extrasMap.put(StringDecoder2.instanceRegistry(new byte[]{}, 30), secondValue);
            extrasMap.put(StringDecoder2.instanceRegistry(new byte[]{}, 94), thirdValue);
            extrasMap.put(StringDecoder.timer(new byte[]{}, 23), fourthValue);
            extrasMap.put(StringDecoder2.instanceRegistry(new byte[]{}, 194), fifthValue);
        } catch (Exception e) {
            // Ignore
        }
        return extrasMap;
    }
}
