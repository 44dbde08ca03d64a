/*
 * Groups per-request settings: a header map and three timeouts, all defaulting to 60. toString
 * prints them between labels built by decoder calls.
 */
package app.cache.http;

import app.lib.lib.core.core.StringDecoder;
import app.lib.lib.core.core.StringDecoder2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuration for an HTTP request.
 */
public class RequestConfig {
    /**
     * LinkedHashMap keeps headers in insertion order, so toString lists them in the order they
     * were added.
     */
    public Map<String, String> headers = new LinkedHashMap<>();
    public int writeTimeout = 60;
    public int connectTimeout = 60;
    public int readTimeout = 60;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 165) +
               connectTimeout +
               StringDecoder2.decode(new byte[]{}, 239) +
               headers +
               StringDecoder.decode(new byte[]{}, 125) +
               readTimeout +
               StringDecoder2.decode(new byte[]{}, 130) +
               writeTimeout +
               '}';
    }
}
