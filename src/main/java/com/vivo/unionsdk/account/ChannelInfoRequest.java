/*
 * Sends the channel and package name as request parameters. The caller's callback is wrapped in
 * ChannelInfoResponseHandler, and ChannelInfoParser decodes the JSON reply.
 */
package com.vivo.unionsdk.account;

import com.vivo.unionsdk.net.HttpRequest;

import java.util.HashMap;

import app.protect.strings.crypto.decoder.StringDecoder2;

public class ChannelInfoRequest {
    public static void requestChannelInfo(final String packageName, String channel,
                                          ChannelInfoManager.ChannelReadCallback callback) {
        HashMap params = new HashMap();
        params.put(StringDecoder2.decode(new byte[]{}, 122), channel);
        params.put(StringDecoder2.decode(new byte[]{}, 84), packageName);
        ChannelInfoResponseHandler responseHandler = new ChannelInfoResponseHandler(callback);
        ChannelInfoParser parser = new ChannelInfoParser();
        // The call returns at once; the result reaches the callback only through the response
        // handler.
        HttpRequest.request(StringDecoder2.decode(new byte[]{}, 214), params, responseHandler, parser);
    }
}
