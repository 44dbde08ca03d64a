/*
 * Runs one upload through the BaseTask machinery. It resolves the request's info and key from its
 * providers, builds a connection config from the key and the shared timeouts, and posts the info
 * bytes through HttpClient with the request's callback. The providers are called inside run, so
 * the body is produced when the task executes rather than when it is created.
 */
package com.vivo.mobilead.antifraud.identifier;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.antifraud.net.RequestConfig;
import com.vivo.mobilead.antifraud.thread.BaseTask;

import strings.codec.codec.text.text.StringDecoder;

public final class RunTask
        extends BaseTask {
    private Request request;

    public RunTask(Request request,
            boolean immediate, int maxRetries, boolean flag1, long delay,
            boolean flag2) {
        // Only immediate and maxRetries come from the arguments; the other superclass values are
        // passed as fixed constants.
        super(immediate, maxRetries, false, 0L, false);
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            // 当需要 info 时，就可以实现延时生成
            if (Request.getInfoProvider(request) != null) {
                Request.setInfo(request,
                        Request.getInfoProvider(request)
                                .getInfo());
            }
            if (Request.getKeyProvider(request) != null) {
                Request.setKey(request,
                        Request.getKeyProvider(request)
                                .getKey());
            }

            RequestConfig state = RequestConfig.create(
                    Request.getKey(request),
                    VivoAntiFraud.option.getConnectTimeout(),
                    VivoAntiFraud.option.getReadTimeout());

            // A marker substring in the body sets the debug flag passed to post. If no info
            // provider filled the body, this throws a NullPointerException, the catch below
            // absorbs it and nothing is sent.
            boolean debug = Request.getInfo(request)
                    .contains(StringDecoder.decode(new byte[]{}, 247));
            new HttpClient()
                    .setConfig(state)
                    .post(
                            Request.getInfo(request)
                                    .getBytes(StringDecoder.decode(new byte[]{}, 36)),
                            debug, null,
                            request.callback);
        } catch (Exception e) {
        }
    }
}
