/*
 * Builds a URL-encoded checksum string from the values of a map. signParams passes the map to
 * mapToDecodedList, which URL-decodes each value. joinSortedParams then sorts the values, and
 * buildSignedQuery joins them with a fixed separator. stripSupplementaryChars filters the joined
 * text, and Wave.waveStringNet turns it into a long that is appended to a fixed prefix and
 * URL-encoded. A null map, a null context, an empty value list or a caught exception yields an
 * empty string.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.guard.strings.codec.runtime.StringDecoder;
import app.guard.strings.codec.runtime.StringDecoder2;

public class UrlParamSigner {

    /**
     * Sorting in place by natural String order makes the result independent of HashMap iteration
     * order; for example values {"b","a"} become args ["a","b"]. A null or empty list returns ""
     * without calling buildSignedQuery.
     */
    private static String joinSortedParams(Context context, ArrayList list) {
        String sig;
        if (list == null || list.size() <= 0) {
            sig = "";
        } else {
            Collections.sort(list);
            String[] args = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                args[i] = (String) list.get(i);
            }
            sig = buildSignedQuery(context, (Object[]) args);
        }
        return sig;
    }

    /**
     * Only the map's values feed the checksum and keys are ignored, so two maps holding the same
     * values give the same result. A null map is logged with a stack trace and yields "".
     */
    public static String signParams(Context context, HashMap map) {
        if (map == null) {
            Logger.error(StringDecoder2.instanceRegistry(new byte[]{}, 175), StringDecoder.timer(new byte[]{}, 66), new Throwable());
            return "";
        }
        return joinSortedParams(context, mapToDecodedList(map, true));
    }

    /**
     * Every input, including the first, is preceded by the same separator, so ["a","b"] joins as
     * sep+"a"+sep+"b". A null element counts as "" but still adds its separator. Any Throwable in
     * joining, checksumming or encoding is printed and yields "".
     */
    private static String buildSignedQuery(Context context, Object... inputs) {
        if (context == null || inputs == null) {
            Logger.error(StringDecoder.timer(new byte[]{}, 11), StringDecoder.timer(new byte[]{}, 199));
            return "";
        }
        try {
            StringBuffer joined = new StringBuffer();
            if (inputs != null) {
                for (Object obj : inputs) {
                    if (obj == null) {
                        obj = "";
                    }
                    joined.append(StringDecoder2.instanceRegistry(new byte[]{}, 24));
                    joined.append(obj.toString());
                }
            }
            // The checksum is taken over the filtered text from stripSupplementaryChars, not over
            // the raw join.
            long checksum = Wave.waveStringNet(stripSupplementaryChars(joined.toString()));
            return URLEncoder.encode(StringDecoder.timer(new byte[]{}, 194) + checksum, StringDecoder.timer(new byte[]{}, 0));
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }

    // Skips every byte that starts a four-byte sequence, together with the three bytes after it.
    private static String stripSupplementaryChars(String s) {
        try {
            List bytes = new ArrayList();
            byte[] raw = s.getBytes(StringDecoder.timer(new byte[]{}, 224));
            int length = raw.length;
            for (int i = 0; i < length; i++) {
                byte b = raw[i];
                // The mask keeps the top five bits, and 240 means they read 11110. The length
                // check keeps a lead byte that has fewer than three bytes after it: with length 5
                // and such a byte at i=2, only 3 bytes remain, so it is kept.
                if ((b & 248) == 240 && length - i >= 4) {
                    // Together with the loop's i++, this moves past the lead byte and its three
                    // following bytes.
                    i += 3;
                } else {
                    bytes.add(Byte.valueOf(b));
                }
            }
            byte[] buffer = new byte[bytes.size()];
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = ((Byte) bytes.get(i)).byteValue();
            }
            return new String(buffer, StringDecoder.timer(new byte[]{}, 19));
        } catch (Exception e) {
            Logger.error(StringDecoder.timer(new byte[]{}, 100), e.getMessage(), new Throwable());
            return "";
        }
    }

    /**
     * Entries come out in HashMap order, so callers must sort. A null value becomes "". A value
     * that fails to decode, such as a malformed percent escape raising IllegalArgumentException,
     * is kept undecoded rather than dropped. With isDecode false, values pass through unchanged.
     */
    private static ArrayList mapToDecodedList(HashMap map, boolean isDecode) {
        ArrayList list = new ArrayList();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String value = (String) entry.getValue();
                if (value == null) {
                    value = "";
                }
                if (isDecode) {
                    try {
                        value = URLDecoder.decode(value, StringDecoder.timer(new byte[]{}, 199));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                list.add(value);
            }
        }
        return list;
    }
}
