/*
 * Builds the parameter map for an ad-list HTTP request in the constructor and wraps it in a
 * ParsedRequest whose parser matches the ad type and style. No network work happens until call()
 * runs, typically on an executor. call() then sends the request through HttpRequestTask, reports
 * the parsed list or the AdException to the optional listener, and returns the list either way.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import app.cache.timing.IntPair;
import com.vivo.ad.system.SystemInfoHelper;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.manager.InfoManager;
import com.vivo.mobilead.manager.SpManager;
import com.vivo.mobilead.model.MConstants;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.AdParamUtils;
import com.vivo.mobilead.util.AdTypeInfoProvider;
import com.vivo.mobilead.util.ConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.guard.text.codec.core.StringDecoder;
import app.guard.text.codec.core.StringDecoder2;

public class AdListTask implements Callable<List<AdModel>> {
    private AdListListener listener;
    private ParsedRequest request;


    /**
     * Optional values are left out by sentinel: imgMode of -1, a zero cachedRequestCount and an
     * empty token add no entry, and a null map adds nothing.
     */
    public AdListTask(String positionId,String embeddedAdKey, int adType, int embeddedAdRequestCount, int downloadConfirm, int requestCount, int timeOut, Map<String, String> map,
                      HashMap<String, String> extMap, AdListListener listener,
                      int style, int imgMode, String adUuid, String token, int cachedRequestCount, int packageRealTime) {
        this.listener = listener;
        HashMap<String, String> map2 = new HashMap<>();
        map2.put(StringDecoder2.decode(new byte[]{}, 76), positionId);
        map2.put(StringDecoder.decode(new byte[]{}, 34), adUuid);
        // The caller's entries are copied after the position id and uuid, so a shared key replaces
        // those two values, while every put below overrides the caller's value for the same key.
        if (map != null) {
            map2.putAll(map);
        }
        if (imgMode != -1) {
            int imgMode2 = imgMode;
            map2.put(StringDecoder.decode(new byte[]{}, 238), String.valueOf(imgMode2));
        }
        if (!TextUtils.isEmpty(token)) {
            map2.put(StringDecoder2.decode(new byte[]{}, 34), token);
        }
        if (cachedRequestCount != 0) {
            map2.put(StringDecoder.decode(new byte[]{}, 168), String.valueOf(cachedRequestCount));
        }
        map2.put(StringDecoder.decode(new byte[]{}, 62), String.valueOf(packageRealTime));
        // A null or empty embeddedAdKey is sent as an empty string, so that parameter is always
        // present.
        String variable = "";
        if (!TextUtils.isEmpty(embeddedAdKey)) {
            variable = embeddedAdKey;
        }
        // Exactly one type branch runs: 2 adds a stored preference (1 when unset) plus a fixed
        // value, 4 adds the embedded request count, 5 adds the style, and any other type adds the
        // default from AdParamUtils.
        if (adType != 2) {
            if (adType != 4) {
                if (adType != 5) {
                    map2.put(StringDecoder2.decode(new byte[]{}, 43), String.valueOf(AdParamUtils.getDefaultParam()));
                } else {
                    map2.put(StringDecoder.decode(new byte[]{}, 236), String.valueOf(style));
                }
            } else {
                map2.put(StringDecoder2.decode(new byte[]{}, 54), String.valueOf(embeddedAdRequestCount));
            }
        } else {
            map2.put(StringDecoder2.decode(new byte[]{}, 53), String.valueOf(SpManager.getPreferences().getInt(StringDecoder2.decode(new byte[]{}, 93), 1)));
            map2.put(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 120));
        }
        map2.put(StringDecoder2.decode(new byte[]{}, 82), String.valueOf(downloadConfirm));
        map2.put(StringDecoder.decode(new byte[]{}, 151), variable);
        // The extra map is sent as Base64-encoded JSON; an empty serialization skips the
        // parameter.
        String flattenParams = HttpUtil.toJsonString(extMap);
        if (!TextUtils.isEmpty(flattenParams)) {
            map2.put(StringDecoder.decode(new byte[]{}, 139), HttpUtil.base64Encode(flattenParams));
        }
        String h = ConfigManager.getInstance().getClientTag();
        map2.put(StringDecoder2.decode(new byte[]{}, 25), h);
        if (SystemUtils.isVivoPhone() && ConfigManager.getInstance().isExtraInfoEnabled()) {
            map2.put(StringDecoder.decode(new byte[]{}, 222), AdTypeInfoProvider.getInstance().getInfo(adType));
        }
        // Without a context both the pair values and the system info are omitted; a null IntPair
        // drops only its two values.
        Context c = ContextManager.getInstance().getContext();
        if (c != null) {
            IntPair info = InfoManager.getInstance().getInfo(c);
            if (info != null) {
                int first = info.getFirst();
                int second = info.getSecond();
                map2.put(StringDecoder.decode(new byte[]{}, 58), String.valueOf(first));
                map2.put(StringDecoder.decode(new byte[]{}, 178), String.valueOf(second));
            }
            if (SystemUtils.isVivoPhone()) {
                map2.put(StringDecoder.decode(new byte[]{}, 242), SystemInfoHelper.getInfo(c));
            }
        }
        // Sent only when downloadConfirm is 2 and adType is 5; adType 5 with downloadConfirm 1
        // leaves it out.
        if (2 == downloadConfirm && 5 == adType) {
            map2.put(StringDecoder2.decode(new byte[]{}, 173), String.valueOf(requestCount));
        }
        map2.put(StringDecoder2.decode(new byte[]{}, 184), String.valueOf(timeOut));
        this.request = new ParsedRequest(2, MConstants.url_base, map2, null, new AdListParser(adType, style));
    }

    @Override
    public List<AdModel> call() throws Exception {
        // Stays null after an AdException, which goes to the listener instead; any other exception
        // skips the listener and propagates out of call().
        List<AdModel> adModels = null;
        HttpRequestTask httpRequestTask = new HttpRequestTask(request);
        try {
            adModels = (List<AdModel>) httpRequestTask.execute();
            if (null != listener) {
                listener.onSuccess(adModels);
            }
        } catch (AdException e) {
            if (null != listener) {
                listener.onFailure(e.getCode(), e.getMessage());
            }
        }
        return adModels;
    }

}
