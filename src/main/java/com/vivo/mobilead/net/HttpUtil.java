/*
 * Builds and signs request URLs. parseQuery turns a query string into a map, RequestSigner signs
 * it, and the signature is then appended to the URL by appendParam, returned, or stored back into
 * the caller's map. fillTemplate replaces placeholder tokens in a URL template with timestamps,
 * coordinates, exposure data, a config token and identifiers, URL-encoding only some of them. The
 * other static helpers handle Base64 and URL encoding, reading a stream fully, installing a TLS
 * socket factory, flattening multi-valued maps and turning a string map into JSON. The class
 * declares no fields, so calls share no state beyond ConfigManager's token.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.ad.model.ExposureInfo;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

import app.guard.strings.codec.decoder.StringDecoder;
import app.guard.strings.codec.decoder.StringDecoder2;

public class HttpUtil extends BaseHttp {

    /**
     * Keeps only the first value of each list, so every entry with a non-null key must have a list
     * with at least one element. Entries with a null key are dropped, and a null or empty source
     * gives an empty map.
     */
    public static Map<String, String> flattenParams(Map<String, List<String>> src) {
        Map<String, String> ret = new HashMap<String, String>();
        if (src != null && src.size() > 0) {
            for (Map.Entry<String, List<String>> entry : src.entrySet()) {
                if (entry.getKey() != null) {
                    ret.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }

        return ret;
    }

    /**
     * Encodes the bytes of str in the platform default charset. NO_WRAP keeps line breaks out of
     * the output, so it can be used as one parameter value.
     */
    public static String base64Encode(String str) {
        String result = str;
        try {
            result = new String(android.util.Base64.encode(str.getBytes(), android.util.Base64.NO_WRAP), StringDecoder2.decode(new byte[]{}, 240));
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 177), e);
        }
        return result;
    }

    /**
     * Callers such as appendParam and fillTemplate rely on this never throwing: if encoding fails,
     * the raw string is returned.
     */
    public static String urlEncode(String str) {
        String result = str;
        try {
            result = URLEncoder.encode(str, StringDecoder2.decode(new byte[]{}, 180));
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 90), e);
        }
        return result;
    }

    /**
     * The URL's own query is parsed with URL decoding and signed, and the signature is appended to
     * the same URL as one more parameter.
     */
    public static String requestUrl(String url) {
        Map<String, String> map = parseQuery(url, true);

        String signature = "";
        try {
            signature = RequestSigner.signRequest(StringDecoder.decode(new byte[]{}, 86), url, map);
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
        String tag = StringDecoder.decode(new byte[]{}, 156);
        try {
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 25) + signature);
            return appendParam(url, StringDecoder2.decode(new byte[]{}, 74), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The paramName argument is only the fallback result. The lookup reads one fixed entry of the
     * map, not an entry named paramName.
     */
    public static String findParamValue(Map<String, String> map, String paramName) {
        String msg_content = map.get(StringDecoder.decode(new byte[]{}, 130));
        if (msg_content != null) {
            String[] arr = msg_content.split(StringDecoder2.decode(new byte[]{}, 65));
            // Starts at index 1, so the piece before the first separator is never matched.
            for (int i = 1; i < arr.length; i++) {
                String[] strArr = arr[i].trim().split(StringDecoder.decode(new byte[]{}, 127));
                // A piece must split into exactly two parts. For example, a piece that splits into
                // three parts is skipped even if its first part matches.
                if (strArr.length == 2 && strArr[0].equals(StringDecoder.decode(new byte[]{}, 148))) {
                    return strArr[1];
                }
            }
        }
        return paramName;
    }

    /**
     * Reads in 8192-byte chunks until read returns -1. The stream is not closed here, so the
     * caller still owns it and must close it.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len = 0;
        try {
            while ((len = inStream.read(buffer, 0, 8192)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {

            outStream.flush();
        }
        return outStream.toByteArray() != null ? outStream.toByteArray() : new byte[0];
    }

    public static void applySslSocketFactory(HttpsURLConnection conn) {
        SSLContext sslContext;
        try {
            // With null key managers, trust managers and random source, SSLContext.init uses the
            // installed defaults. The connection gets a factory for the requested protocol with
            // the default trust settings.
            sslContext = SSLContext.getInstance(StringDecoder2.decode(new byte[]{}, 135));
            sslContext.init(null, null, null); // 初始化
            SSLSocketFactory factory = sslContext.getSocketFactory();// 获取默认安全套接字引擎
            conn.setSSLSocketFactory(factory);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Each URL is parsed with its own decoding flag. On a duplicate key, the value from url1 wins
     * because map2 is copied over map1. Only the signature is returned, not a URL.
     */
    public static String requestMergedParams(String url, boolean isUrlUtf, String url1, boolean isUtf1) {
        Map<String, String> map1 = parseQuery(url, isUrlUtf);
        Map<String, String> map2 = parseQuery(url1, isUtf1);
        String signature = "";
        try {
            // parseQuery never returns null, so this check always passes and the merge always
            // happens.
            if (map1 != null && map2 != null) {
                map1.putAll(map2);
            }
            signature = RequestSigner.signRequest(StringDecoder.decode(new byte[]{}, 194), url, map1);
        } catch (Exception e) {
            e.printStackTrace();
            // On a signing failure this returns the initial empty string, so callers get "" rather
            // than null.
            return signature;
        }
        String tag = StringDecoder.decode(new byte[]{}, 248);
        try {
            Logger.log(tag, StringDecoder2.decode(new byte[]{}, 253) + signature);
            return signature;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * Mutates the caller's map: the signature is put under a fixed key. The map must therefore be
     * mutable. If signing fails, the map is left untouched.
     */
    public static void requestAndStore(String url, Map<String, String> map) {
        String signature = "";
        try {
            signature = RequestSigner.signRequest(StringDecoder2.decode(new byte[]{}, 64), url, map);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String tag = StringDecoder2.decode(new byte[]{}, 209);
        try {
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 188) + signature);
            map.put(StringDecoder.decode(new byte[]{}, 180), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses one of two separators before the key, depending on whether the URL already contains
     * a marker string. The value is URL-encoded but the key is not.
     */
    public static String appendParam(String url, String key, String value) {
        if (url.contains(StringDecoder2.decode(new byte[]{}, 221))) {
            url += StringDecoder.decode(new byte[]{}, 246) + key + StringDecoder.decode(new byte[]{}, 103) + urlEncode(value);
        } else {
            url += StringDecoder.decode(new byte[]{}, 97) + key + StringDecoder2.decode(new byte[]{}, 193) + urlEncode(value);
        }
        return url;
    }

    /**
     * When encode is true, values are URL-decoded, not encoded. The map is raw-typed and may be
     * empty but is never null. When a key repeats, the later item overwrites the earlier one.
     */
    public static HashMap parseQuery(String reqUrl, boolean encode) {
        String queryStr = reqUrl;
        HashMap map = new HashMap();
        if (TextUtils.isEmpty(reqUrl)) {
            return map;
        }
        if (reqUrl.contains(StringDecoder2.decode(new byte[]{}, 255))) {
            try {
                // Keeps only the second piece of the split. If there are fewer than two pieces,
                // the index throws, queryStr becomes empty and an empty map is returned.
                String[] split = reqUrl.split(StringDecoder2.decode(new byte[]{}, 38));
                queryStr = split[1];
            } catch (Exception e) {
                e.printStackTrace();
                queryStr = "";
            }
        }

        // A query without the item marker is treated as having no parameters, even if it holds a
        // single key.
        if (TextUtils.isEmpty(queryStr)||!queryStr.contains(StringDecoder.decode(new byte[]{}, 202))) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 141));
            return map;
        }
        String[] items = queryStr.split(StringDecoder2.decode(new byte[]{}, 46));
        int itemsLength = items.length;
        for (int i = 0; i < itemsLength; i++) {
            String item = items[i];
            // Only the first two parts of an item are used, so anything after a second separator
            // is dropped. An item with no separator becomes a key with an empty value.
            String[] keyValues = item.split(StringDecoder2.decode(new byte[]{}, 34));
            int length = keyValues.length;
            if (length > 1) {
                if (TextUtils.isEmpty(keyValues[1])) {
                    keyValues[1] = "";
                }
                String value = keyValues[1];
                if (encode) {
                    try {
                        // If decoding fails, the raw undecoded value is kept.
                        value = URLDecoder.decode(keyValues[1], StringDecoder.decode(new byte[]{}, 251));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                map.put(keyValues[0], value);
            } else if (length == 1) {
                map.put(keyValues[0], "");
            }
        }
        return map;
    }

    /**
     * 映射模版，将替换字符串
     */
    public static String fillTemplate(
            String templateUrl,
            long ts,
            int sign,
            float mediaHeight,
            float mediaWidth,
            float bX,
            float bY,
            float cX,
            float cY,
            float kX,
            float kY,
            ExposureInfo exposureInfo,
            int parseType,
            String estuaryType,
            String estuaryProgress,
            String estuaryDuration,
            String uuid,
            String oaid) {
        // Replacements run in sequence, each on the output of the one before. Each one happens
        // only when its test string is present, so a template without a placeholder passes through
        // unchanged.
        String url = templateUrl;
        // The estuary and uuid placeholders are filled only for parseType 2, so the value inserted
        // for the parseType placeholder here is always "2".
        if (parseType == 2) {
            if (url.contains(StringDecoder2.decode(new byte[]{}, 6))) {
                String urlVal = urlEncode(String.valueOf(parseType));
                url = templateUrl.replace(StringDecoder2.decode(new byte[]{}, 39), urlVal);
            }

            if (url.contains(StringDecoder2.decode(new byte[]{}, 62))) {
                String urlVal = urlEncode(estuaryType);
                url = url.replace(StringDecoder.decode(new byte[]{}, 128), urlVal);
            }

            if (url.contains(StringDecoder.decode(new byte[]{}, 192))) {
                String urlVal = urlEncode(estuaryProgress);
                url = url.replace(StringDecoder.decode(new byte[]{}, 31), urlVal);
            }

            if (url.contains(StringDecoder.decode(new byte[]{}, 108))) {
                String urlVal = urlEncode(estuaryDuration);
                url = url.replace(StringDecoder.decode(new byte[]{}, 91), urlVal);
            }

            if (url.contains(StringDecoder.decode(new byte[]{}, 105))) {
                String urlVal = urlEncode(uuid);
                url = url.replace(StringDecoder.decode(new byte[]{}, 68), urlVal);
            }

        }

        if (url.contains(StringDecoder.decode(new byte[]{}, 17))) {
            // The timestamp and sign are URL-encoded. The token, coordinates, exposure values and
            // oaid below are inserted exactly as String.valueOf or the caller gives them.
            String timestamp = urlEncode(String.valueOf(ts));
            url = url.replace(StringDecoder2.decode(new byte[]{}, 174), timestamp);
        }

        if (url.contains(StringDecoder2.decode(new byte[]{}, 63))) {

            String appkey = ConfigManager.getInstance().getToken();
            url = url.replace(StringDecoder.decode(new byte[]{}, 65), appkey);
        }

        if (url.contains(StringDecoder.decode(new byte[]{}, 179))) {
            String signature = urlEncode(String.valueOf(sign));
            url = url.replace(StringDecoder2.decode(new byte[]{}, 65), signature);
        }

        if (url.contains(StringDecoder.decode(new byte[]{}, 162))) {
            // Float coordinates are inserted in Java's default float format, for example 12.5f
            // becomes "12.5" and 3f becomes "3.0".
            String x_ = String.valueOf(bX);
            url = url.replace(StringDecoder.decode(new byte[]{}, 216), x_);
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 11))) {
            String y_ = String.valueOf(bY);
            url = url.replace(StringDecoder.decode(new byte[]{}, 35), y_);
        }

        if (url.contains(StringDecoder.decode(new byte[]{}, 43))) {
            String rX = String.valueOf(mediaHeight);
            url = url.replace(StringDecoder.decode(new byte[]{}, 43), rX);
        }

        if (url.contains(StringDecoder2.decode(new byte[]{}, 218))) {
            String rY = String.valueOf(mediaWidth);
            url = url.replace(StringDecoder2.decode(new byte[]{}, 237), rY);
        }

        if (url.contains(StringDecoder2.decode(new byte[]{}, 246))) {
            String mX = String.valueOf(cX);
            url = url.replace(StringDecoder2.decode(new byte[]{}, 11), mX);
        }

        if (url.contains(StringDecoder2.decode(new byte[]{}, 197))) {
            String mY = String.valueOf(cY);
            url = url.replace(StringDecoder2.decode(new byte[]{}, 243), mY);
        }

        if (url.contains(StringDecoder.decode(new byte[]{}, 157))) {
            String mD = String.valueOf(kX);
            url = url.replace(StringDecoder2.decode(new byte[]{}, 181), mD);
        }
        if (url.contains(StringDecoder2.decode(new byte[]{}, 158))) {
            String mR = String.valueOf(kY);
            url = url.replace(StringDecoder.decode(new byte[]{}, 147), mR);
        }
        // With exposure data, five placeholders are filled from it. Without it, only one
        // placeholder is set to "false" and the others stay in the URL.
        if (exposureInfo != null) {
            if (url.contains(StringDecoder.decode(new byte[]{}, 175))) {
                String ev = String.valueOf(exposureInfo.isValid());
                url = url.replace(StringDecoder2.decode(new byte[]{}, 78), ev);
            }

            if (url.contains(StringDecoder2.decode(new byte[]{}, 147))) {
                String mdv = String.valueOf(exposureInfo.getMinDistance());
                url = url.replace(StringDecoder.decode(new byte[]{}, 132), mdv);
            }

            if (url.contains(StringDecoder.decode(new byte[]{}, 195))) {
                String mv = String.valueOf(exposureInfo.getThreshold());
                url = url.replace(StringDecoder2.decode(new byte[]{}, 214), mv);
            }

            if (url.contains(StringDecoder.decode(new byte[]{}, 216))) {
                String mh = String.valueOf(exposureInfo.getHeight());
                url = url.replace(StringDecoder2.decode(new byte[]{}, 171), mh);
            }

            if (url.contains(StringDecoder.decode(new byte[]{}, 214))) {

                String mw = String.valueOf(exposureInfo.getWidth());
                url = url.replace(StringDecoder2.decode(new byte[]{}, 52), mw);
            }

        } else {
            if (url.contains(StringDecoder2.decode(new byte[]{}, 136))) {

                String valid_exposure = String.valueOf(false);
                url = url.replace(StringDecoder.decode(new byte[]{}, 121), valid_exposure);
            }
        }

        // An empty or null oaid leaves the placeholder text in the returned URL.
        if (url.contains(StringDecoder.decode(new byte[]{}, 94)) && !TextUtils.isEmpty(oaid)) {
            url = url.replace(StringDecoder2.decode(new byte[]{}, 88), oaid);

        }

        return url;
    }

    /**
     * A null or empty map gives "" rather than "{}". Entries whose key or value is empty are
     * skipped.
     */
    public static String toJsonString(HashMap<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        if (params != null && params.size() > 0) {
            String key;
            String value;
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    key = entry.getKey();
                    value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        try {
                            jsonObject.put(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while putting one entry discards the entries already added
                            // and returns "".
                            return "";
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            return "";
        }
        // If the outer catch swallowed an exception, the entries added before it are still
        // serialized here.
        return jsonObject.toString();
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String passThrough(String str) {
        return str;
    }
}
