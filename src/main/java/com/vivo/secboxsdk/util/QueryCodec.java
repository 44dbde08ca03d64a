/*
 * Converts between a string map and a query string. buildQuery URL-encodes each non-empty key and
 * value and joins the pairs in map iteration order with decoded separators. It then URL-encodes
 * the whole result once more, so any percent signs from the first pass are encoded again.
 * parseQuery takes the text after the first match of a decoded marker and splits it into pairs.
 * Keys and values are stored exactly as they appear, without URL decoding, in insertion order.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.guard.strings.runtime.decode.StringDecoder;
import app.guard.strings.runtime.decode.StringDecoder2;

public final class QueryCodec {
    public static String buildQuery(Map<String, String> params)
            throws UnsupportedEncodingException {
        List<String> keys = new ArrayList(params.keySet());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            // Null or empty keys and values are appended unencoded; a null value is appended by
            // StringBuilder as the text "null".
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecoder2.decode(new byte[0], 173));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder2.decode(new byte[0], 53));
            }
            // The last pair gets no trailing separator, so two entries give key1, separator,
            // value1, pair separator, key2, separator, value2.
            if (i == keys.size() - 1) {
                builder.append(key).append(StringDecoder.decode(new byte[0], 104)).append(value);
            } else {
                builder.append(key).append(StringDecoder2.decode(new byte[0], 67)).append(value)
                        .append(StringDecoder2.decode(new byte[0], 207));
            }
        }
        return URLEncoder.encode(builder.toString(),
                StringDecoder.decode(new byte[0], 236));
    }

    // Returns null when the query part cannot be parsed.
    public static Map<String, String> parseQuery(String query) {
        String queryPart;
        Map<String, String> params = new LinkedHashMap();
        // Null or empty input gives an empty map, not null, so callers can tell it apart from a
        // parse failure.
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        if (!query.contains(StringDecoder2.decode(new byte[0], 49))) {
            queryPart = null;
        } else {
            // split takes a regex and, with limit 2, breaks only at the first match, so later
            // occurrences stay inside the query part.
            String[] queryParts = query.split(StringDecoder.decode(new byte[0], 111), 2);
            if (queryParts != null && 2 == queryParts.length) {
                queryPart = queryParts[1];
            } else {
                queryPart = null;
            }
        }
        if (!TextUtils.isEmpty(queryPart)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(queryPart);
                scanner.useDelimiter(StringDecoder.decode(new byte[0], 185));
                while (scanner.hasNext()) {
                    String[] tempParam = scanner.next().split(
                            StringDecoder.decode(new byte[0], 190), 2);
                    if (tempParam.length > 2) {
                        throw new SecBoxCipherException(StringDecoder2.decode(new byte[0], 85),
                                -1000);
                    }
                    String key = tempParam[0];
                    // A pair without a separator, such as "a", is stored as key "a" with value "".
                    String value = tempParam.length == 1 ? "" : tempParam[1];
                    // A repeated key is treated as malformed input; the exception is caught below
                    // and turns the whole result into null.
                    if (params.containsKey(key)) {
                        throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 96),
                                -1000);
                    }
                    params.put(key, value);
                }
            } catch (Exception ex) {
                SecBoxLog.logError(StringDecoder2.decode(new byte[0], 150),
                        new StringBuilder(StringDecoder2.decode(new byte[0], 6))
                                .append(ex.getMessage()).toString());
                // Any failure discards the pairs parsed so far instead of returning a partial map.
                params = null;
            } finally {
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        return params;
    }
}
