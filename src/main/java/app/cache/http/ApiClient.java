package app.cache.http;

import android.util.Log;

import app.lib.lib.core.core.StringDecoder;
import app.lib.lib.core.core.StringDecoder2;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Performs GET and POST requests through {@link HttpClientManager}.
 */
public class ApiClient {
    public ApiClient() {
        new RequestConfig();
        warmUp();
    }

    /**
     * Performs a GET request with the specified URL.
     */
    public HttpResponse get(String url) {
        return get(url, null);
    }

    /**
     * Performs a GET request with the specified URL and parameters.
     */
    public HttpResponse get(String url, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().getWithParams(url, params);
        } catch (Exception e) {
            return new HttpResponse(); // Swallow failures and return an empty response
        }
    }

    /**
     * Performs a POST request with the specified URL and body.
     */
    public HttpResponse post(String url, String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 193)), body);
        return send(url, requestBody);
    }

    /**
     * Performs a POST request with the specified URL and request body.
     */
    public final HttpResponse send(String url, RequestBody requestBody) {
        String log = StringDecoder2.decode(new byte[]{}, 67) +
                     url +
                     StringDecoder.decode(new byte[]{}, 79) +
                     requestBody.toString();
        Log.i(StringDecoder2.decode(new byte[]{}, 14), log);

        return HttpClientManager.getInstance().postRequest(url, requestBody);
    }

    public final void warmUp() {
        HttpClientManager.getInstance();
    }

    public interface CacheBucket {
        void onResponse(HttpResponse response);
    }
}
