/*
 * Builds one ad request at construction, from the caller's content and a newly fetched request id,
 * and runs it when used as a Callable. call() executes it over HTTP, passes the parsed AdObject to
 * the optional listener and returns it. An AdException goes to onFailure and yields null.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdObject;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.util.RequestIdUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stringcodec.runtime.core.internal.decoder.StringDecoder;

public class AdRequestTask implements Callable<AdObject> {

    private ParsedRequest request;
    private AdRequestListener listener;

    public AdRequestTask(String content, AdRequestListener listener) {
        this.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 211), content);
        // The id is fetched once here, so calling call() again resends the same id.
        String requestId = String.valueOf(RequestIdUtils.getRequestId());
        params.put(StringDecoder.decode(new byte[]{}, 73), requestId);
        request = new ParsedRequest(2, ServerConfig.AD_REQUEST_URL, params, null, new SingleAdParser());
    }

    @Override
    public AdObject call() throws Exception {
        HttpRequestTask task = new HttpRequestTask(request);
        try {
            AdObject adObject = (AdObject) task.execute();
            if (listener != null) {
                listener.onSuccess(adObject);
            }
            return adObject;
        } catch (AdException e) {
            if (listener != null) {
                listener.onFailure(e.getCode(), e.getMessage());
            }
            return null;
        }
    }
}
