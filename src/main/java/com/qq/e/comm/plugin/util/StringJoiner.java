/*
 * Joins two strings with a separator through StringOps. It does so only when both strings are
 * non-empty and their combined length stays within a limit read from GDTADManager's getSM
 * settings, which defaults to 2000. Over the limit, it logs both strings, reports an event and
 * returns the first string unchanged. The two join methods differ only in their setting key,
 * separator, log text and event id.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.PluginReporter;

import app.core.support.text.codec.StringDecoder;
import app.core.support.text.codec.StringDecoder2;

public class StringJoiner {
    public StringJoiner() {
    }

    public static String joinWithLimit(String first, String second) {
        if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
            int maxLength = GDTADManager.getInstance().getSM().getInteger(StringDecoder2.instanceRegistry(new byte[0], 67), 2000);
            // The limit counts only the two inputs, not the separator. With the default of 2000,
            // lengths of 1500 and 500 are joined, but 1500 and 501 are not.
            if (first.length() + second.length() <= maxLength) {
                first = StringOps.join(first, StringDecoder2.instanceRegistry(new byte[0], 97), second);
            } else {
                GDTLogger2.logTaggedFormat(StringDecoder.timer(new byte[0], 223), StringDecoder.timer(new byte[0], 207), new Object[]{first, second});
                PluginReporter.eventReporter.report(100022, null);
            }
        }

        // If either input is empty, first is returned as it was. An empty first with a non-empty
        // second therefore returns the empty first.
        return first;
    }

    public static String joinWithLimitAlt(String first, String second) {
        if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
            int maxLength = GDTADManager.getInstance().getSM().getInteger(StringDecoder.timer(new byte[0], 211), 2000);
            if (first.length() + second.length() <= maxLength) {
                first = StringOps.join(first, StringDecoder2.instanceRegistry(new byte[0], 87), second);
            } else {
                GDTLogger2.logTaggedFormat(StringDecoder2.instanceRegistry(new byte[0], 212), StringDecoder.timer(new byte[0], 104), new Object[]{first, second});
                // The alternate join reports event 100162, which tells its overflows apart from
                // the 100022 reported by joinWithLimit.
                PluginReporter.eventReporter.report(100162, null);
            }
        }

        return first;
    }

    public static boolean matchesFilter(String value) {
        // Delegates to StringOps.matches with two fixed arguments, so the result depends only on
        // value and that method.
        return StringOps.matches(value, StringDecoder.timer(new byte[0], 248), StringDecoder.timer(new byte[0], 118));
    }
}
