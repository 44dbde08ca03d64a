/*
 * Signs a request by hashing, through DigestUtil.digestHex, the upper-cased method, the URL path
 * and a canonical query string, joined by carriage returns. buildQueryString builds that string:
 * it URL-encodes non-empty values, orders the pairs by key, joins them with decoded separators and
 * appends a fixed decoded suffix.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import stringcodec.runtime.core.internal.decoder.StringDecoder;
import stringcodec.runtime.core.internal.decoder.StringDecoder2;

public class RequestSigner {
    /**
     * 生成请求签名
     *
     * @param method          请求方法
     * @param urlString       请求 URL
     * @param queryParameters 查询参数(签名用)
     * @return 请求签名
     */
    public static String signRequest(String method, String urlString,
                                     Map<String, String> queryParameters) throws Exception {
        URL url = new URL(urlString);

        String path = url.getPath();
        Logger.debug(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 234) + path);

        return DigestUtil.digestHex(method.toUpperCase() + "\r" + path + "\r"
                + buildQueryString(queryParameters));
    }

    /**
     * 构造参数对的字符串，用于签名
     *
     * @param queryParameters 参数对
     * @return 参数对的字符串
     */
    private static String buildQueryString(Map<String, String> queryParameters)
            throws Exception {
        // A TreeMap orders keys naturally, so the signature does not depend on the caller's map
        // order; a null key would throw here.
        SortedMap<String, String> sortedQueryParameters = new TreeMap<>();
        StringBuilder canonicalQueryString = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Null or empty values are stored unencoded.
                if (TextUtils.isEmpty(value)) {
                    value = entry.getValue();
                } else {
                    value = URLEncoder.encode(entry.getValue(), StringDecoder.decode(new byte[]{}, 167));
                }
                sortedQueryParameters.put(key, value);
            }

            for (Map.Entry<String, String> entry : sortedQueryParameters.entrySet()) {
                // The separator goes only between pairs, never before the first.
                if (canonicalQueryString.length() > 0)
                    canonicalQueryString.append(StringDecoder2.decode(new byte[]{}, 21));
                canonicalQueryString.append(entry.getKey()).append(StringDecoder2.decode(new byte[]{}, 9))
                        .append(entry.getValue());
            }
            // The suffix is appended in every case, including an empty parameter map.
            canonicalQueryString.append(StringDecoder2.decode(new byte[]{}, 22))
                    .append(StringDecoder.decode(new byte[]{}, 76))
                    .append(StringDecoder.decode(new byte[]{}, 42))
                    .append(StringDecoder2.decode(new byte[]{}, 152));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name in the encode call is rethrown wrapped in a plain
            // Exception.
            throw new Exception(e);
        }
        return canonicalQueryString.toString();
    }
}
