/*
 * Builds an ad network request whose parameter map gets device info at construction, then turns
 * the response body into a parsed object and computes the request URL once. parseResponse reads
 * the body, decodes it with a charset found in the headers, passes it through HttpUtil, parses it
 * as JSON and hands it to the parser. Failures become AdException with code 402120 for bad JSON or
 * 402121 otherwise. getUrl caches its URL in result and, while isCanceled() is true, encrypts
 * parameters either into the URL (type 1) or into the map, recording the outcome through
 * setFinished.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ExceptionReporter;
import com.vivo.mobilead.parser.AbstractParser;
import com.vivo.mobilead.util.CipherHelper;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.text.codec.codec.StringDecoder;
import app.text.text.codec.codec.StringDecoder2;

public class ParsedRequest extends ApiRequest {
    /**
     * 请求参数
     */
    public HashMap<String, String> params;
    private AbstractParser parser;
    private String result;

    public ParsedRequest(int type, String url, HashMap<String, String> params,
                         RequestConfig config, AbstractParser parser) {
        super(type, url, config);
        this.params = params;
        this.parser = parser;
        // With this flag set, isCanceled() is true, so getUrl takes the encryption branches unless
        // the flag is changed before the first getUrl call.
        this.setCanceled(true);
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }

        // A non-null map passed in is the same object stored above, so the caller's map also
        // receives the device entries.
        RequestParams.putDeviceInfo(this.params);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Object parseResponse(HttpResponse response) throws AdException {
        try {
            // If the read throws, the IOException is only printed and the empty array becomes an
            // empty string, which still goes through the parsing steps below.
            byte[] dataByte = new byte[0];
            try {
                dataByte = HttpUtil.readStream(response.inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An unsupported charset name from the headers throws UnsupportedEncodingException,
            // which the outer catch logs before the final 402121.
            String dataString = new String(dataByte, HttpUtil.findParamValue(response.headers, StringDecoder.decode(new byte[]{}, 131)));

            String jsonString;
            JSONObject obj;
            try {
                jsonString = HttpUtil.passThrough(dataString);
                obj = new JSONObject(jsonString);
                Logger.debug(StringDecoder2.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 208) + jsonString);
            } catch (JSONException e) {
                Logger.error(StringDecoder.decode(new byte[]{115, 57, 50, 112, 119, 76, 84, 78, 110, 47, 113, 76, 47, 112, 118, 111, 110, 65, 61, 61, 10}, 246), StringDecoder2.decode(new byte[]{}, 122), e);
                // Only JSON syntax errors map to 402120; any other failure while passing through
                // or parsing maps to 402121.
                throw new AdException(402120, StringDecoder2.decode(new byte[]{}, 238));
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 247), e);
                throw new AdException(402121, StringDecoder2.decode(new byte[]{}, 9));
            }

            // A missing parser gives null even for valid JSON; a JSONException thrown by the
            // parser falls to the outer catch.
            return parser != null ? parser.parse(obj) : null;
        } catch (JSONException e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 131), e);
        } catch (UnsupportedEncodingException e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 161), e);
        }
        // Reached only after one of the two outer catches has logged its error.
        throw new AdException(402121, StringDecoder.decode(new byte[]{}, 164));
    }

    @Override
    public String getUrl() {
        // The URL is built once and reused, so later changes to params or the type are not
        // reflected; it is rebuilt only while result is empty.
        if (TextUtils.isEmpty(result)) {
            boolean success = true;
            CipherHelper cipherHelper = CipherHelper.getInstance();
            String baseUrl = super.getUrl();
            // type 1: parameters are put into the URL itself
            if (getType() == 1) {
                String getUrl = RequestParams.fillParams(baseUrl, params);
                String md5Key = "";
                if (isCanceled()) {
                    try {
                        // On failure the URL is sent in plain form, with success left false so
                        // setFinished reports it.
                        md5Key = cipherHelper.encrypt(getUrl, cipherHelper.getKey());
                    } catch (Throwable e) {
                        success = false;
                        String msg = StringDecoder2.decode(new byte[]{}, 142) + e.getMessage();
                        VOpenLog.w(StringDecoder2.decode(new byte[]{}, 98), msg);
                    }
                }
                if (isCanceled() && success) {
                    String fUrl = HttpUtil.requestMergedParams(getUrl, false, md5Key, false);
                    this.result = HttpUtil.appendParam(md5Key, StringDecoder.decode(new byte[]{}, 87), fUrl);
                } else {
                    String fUrl = HttpUtil.requestMergedParams(getUrl, true, "", false);
                    this.result = HttpUtil.appendParam(getUrl, StringDecoder2.decode(new byte[]{}, 105), fUrl);
                }
                String msg = StringDecoder2.decode(new byte[]{}, 98) + this.result;
                Logger.debug(StringDecoder.decode(new byte[]{}, 174), msg);
            } else {
                this.result = baseUrl;
                if (isCanceled()) {
                    try {
                        byte[] keyByte = cipherHelper.getKey();
                        String[] keys = RequestParams.getEmptyStrings();
                        // Only the entries selected by the key list are encrypted; putAll
                        // overwrites entries with the same keys in params.
                        Map<String, String> paramsMap = RequestParams.filterParams(params, keys);
                        Map<String, String> encryParams = cipherHelper.encryptParams(paramsMap, keyByte);
                        if (encryParams != null && encryParams.size() > 0) {
                            params.putAll(encryParams);
                        }
                    } catch (Throwable e) {
                        success = false;
                        ExceptionReporter.getInstance().report(e);
                        String message = StringDecoder2.decode(new byte[]{}, 117) + e.getMessage();
                        VOpenLog.w(StringDecoder.decode(new byte[]{}, 22), message);
                    }
                }
                // The request data is stored with params, which at this point may include the
                // encrypted entries.
                HttpUtil.requestAndStore(this.result, params);
                // After storing, entries named by the same key list are removed from params, but
                // only when encryption ran and succeeded.
                if (isCanceled() && success) {
                    String[] keys = RequestParams.getEmptyStrings();
                    int len = keys.length;
                    for (int i = 0; i < len; i++) {
                        String key = keys[i];
                        params.remove(key);
                    }
                }
            }
            // False only when an encryption step threw; a cached result skips this call on later
            // invocations.
            this.setFinished(success);
        }
        return result;
    }
}
