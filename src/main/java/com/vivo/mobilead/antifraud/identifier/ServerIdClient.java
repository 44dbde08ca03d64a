/*
 * Singleton client that obtains a server-issued device identifier. It acts as both providers for
 * its own Request, so each upload body is a freshly built device report and the key comes from the
 * shared option. startTask runs a polling task that reposts itself while the network is down and
 * the configured poll count allows, then launches a RunTask. The response callback checks the
 * result code, parses the id from the JSON, stores it and notifies the registered server-id
 * callback. Failures may rebuild the body, persist the failed report and map the error to a
 * negative code.
 */
package com.vivo.mobilead.antifraud.identifier;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.core.ConfigManager;
import com.vivo.mobilead.antifraud.crash.ErrorReporter;
import com.vivo.mobilead.antifraud.core.ServerConfig;
import com.vivo.mobilead.antifraud.core.poll.PollSettings;
import com.vivo.mobilead.antifraud.core.report.FailedReportStore;
import com.vivo.mobilead.antifraud.log.DigestUtils;
import com.vivo.mobilead.antifraud.log.StringCodec;
import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.antifraud.thread.BaseTask;
import com.vivo.mobilead.antifraud.thread.ThreadManager;
import com.vivo.mobilead.antifraud.util.NetworkUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import strings.codec.codec.text.text.StringDecoder;
import strings.codec.codec.text.text.StringDecoder2;

public class ServerIdClient implements Request.InfoProvider, Request.KeyProvider {
    /**
     * Counts poll attempts made while offline; the poll task resets it to zero once it goes on to
     * send.
     */
    private AtomicInteger retryCounter = new AtomicInteger(0);

    private ServerIdClient() {
        responseCallback = new HttpClient.Callback<Object>(true,
                2) {

            @Override
            public final void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int resultCode = json.getInt(
                            StringDecoder2.decode(new byte[]{}, 123));
                    // 1100 is the only result code treated as success; any other code goes through
                    // onFailure with that code.
                    if (resultCode != 1100) {
                        onFailure("", resultCode);
                        return;
                    }

                    // params comes from the HttpClient.Callback base; an aborted request reports
                    // CODE_FAILED instead of parsing the id.
                    if (params.aborted) {
                        VivoAntiFraud.getServerIdCallback().onError(CODE_FAILED);
                        return;
                    }

                    // A 1100 response whose data carries no id still counts as a failure.
                    boolean suc = parseResponse(json);
                    if (!suc) {
                        onFailure("", resultCode);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public final boolean onFailure(String statusCode,
                    int errorCode) {
                // For error 1902 the body is rebuilt before the base class handles the failure,
                // but only if another attempt remains: retryCount 0 and maxRetryCount 2 give 1 <
                // 2, so a new report is built. This rebuild passes only the debug bit, unlike
                // getInfo.
                if (errorCode == 1902) {
                    // 重试前重新生成请求体
                    if ((params.retryCount + 1) < params.maxRetryCount) {
                        String reportInfo = DeviceInfoCollector.getInstance().buildReport(
                                VivoAntiFraud.option.isDebug()
                                        ? 1
                                        : 0);
                        params.body = reportInfo.getBytes();
                    }
                }
                // Only when the base class returns true is the body saved with its URL to
                // FailedReportStore and the error passed to the server-id callback.
                boolean res = super.onFailure(statusCode,
                        errorCode);
                if (res) {
                    FailedReportStore.getInstance()
                            .save(new String(params.body),
                                    params.url);
                    int custErrorCode;
                    // Codes 0 and 1 map to CODE_SUCCESS (-1), 2 and 3 to CODE_INVALID (-2), and
                    // anything else to CODE_FAILED (-3). For example, 1902 yields -3.
                    switch (errorCode) {
                        case 0:
                            custErrorCode = CODE_SUCCESS;
                            break;
                        case 1:
                            custErrorCode = CODE_SUCCESS;
                            break;
                        case 2:
                            custErrorCode = CODE_INVALID;
                            break;
                        case 3:
                            custErrorCode = CODE_INVALID;
                            break;
                        default:
                            custErrorCode = CODE_FAILED;
                    }

                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(custErrorCode);
                    }
                }
                return res;
            }
        };

        // Passing this instance as both providers means info and key are fetched fresh each time a
        // RunTask runs.
        request = new Request(this, this,
                true, 1,
                responseCallback, "");

    }

    /**
     * The byte argument only separates this public constructor from the private one and is
     * ignored.
     */
    public ServerIdClient(byte b) {
        this();
    }

    public static ServerIdClient getInstance() {
        return InstanceHolder.getInstance();
    }

    public static AtomicInteger getRetryCounter(ServerIdClient client) {
        return client.retryCounter;
    }

    public static Request getRequest(ServerIdClient client) {
        return client.request;
    }

    /**
     * Returns null for an empty path and replaces an empty product with a default. A path with one
     * prefix is returned unchanged, and a product with another prefix is used with no base.
     * Otherwise a product equal to the path is replaced, and the result is prefixed with a debug
     * or release base chosen by isDebug.
     */
    public static String buildUrl(String product,
            String path,
            boolean isDebug) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (TextUtils.isEmpty(product)) {
            product = StringDecoder.decode(new byte[]{}, 125);
        }
        if (path.startsWith(StringDecoder.decode(new byte[]{}, 107))) {
            return path;
        }
        StringBuilder builder;
        if (product.startsWith(StringDecoder2.decode(new byte[]{}, 90))) {
            builder = new StringBuilder();
        } else {
            if (product.equals(path)) {
                product = StringDecoder2.decode(new byte[]{}, 32);
            }
            if (isDebug) {
                builder = new StringBuilder(
                        StringDecoder2.decode(new byte[]{}, 221));
            } else {
                builder = new StringBuilder(StringDecoder.decode(new byte[]{}, 114));
            }
        }
        String url = builder.append(product)
                .append(path)
                .toString();
        return url;
    }

    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback,
            boolean isHashed) {
        // Each call starts a new plain Thread rather than going through ThreadManager.
        new Thread(new DeviceIdTask(this, isHashed, callback)).start();
    }

    public final boolean parseResponse(JSONObject json) {
        String id;
        try {
            JSONObject data = json
                    .getJSONObject(StringCodec.decrypt(StringDecoder.decode(new byte[]{},
                            119)));
            id = data.optString(StringCodec.decrypt(StringDecoder.decode(new byte[]{},
                    203)));
            // Missing keys default to -1, so the poll settings update only when both values are
            // present and non-negative.
            int retryCount = data.optInt(StringDecoder2.decode(new byte[]{},
                    97), -1);
            int collectPeriod = data.optInt(StringDecoder.decode(new byte[]{},
                    2), -1);
            if (retryCount >= 0 && collectPeriod >= 0) {
                PollSettings.getInstance().update(
                        collectPeriod, retryCount);
            }
            if (TextUtils.isEmpty(id)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        // Once an id has been found, exceptions while storing it or notifying are swallowed and
        // the method still returns true.
        try {
            DeviceIdCollector.getInstance()
                    .saveValue(id);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // The id is cached in AppContextHolder only when a server-id callback is
                // registered.
                AppContextHolder.serverId = id;
                String param = StringDecoder.decode(new byte[]{}, 213)
                        + id;
                VivoAntiFraud.getServerIdCallback()
                        .onSuccess(param);
            }
            ThreadManager.releaseAll();
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Tries sources in order: the cached id, then the hashed id from DeviceIdCollector (which is
     * cached), then the stored id from DeviceInfoCollector (not cached). After those come fallback
     * tokens built from digests of error reports or of a fresh device report. Each branch uses its
     * own prefix, so the source of a token can be told apart. synchronized keeps concurrent
     * callers from racing on the cache.
     */
    public final synchronized String getServerId() {
        if (!TextUtils.isEmpty(AppContextHolder.serverId)) {
            return StringDecoder2.decode(new byte[]{}, 81)
                    + AppContextHolder.serverId;
        }

        String deviceId = DeviceIdCollector.getInstance()
                .getHashedId();
        if (!TextUtils.isEmpty(deviceId)) {
            AppContextHolder.serverId = deviceId;
            return StringDecoder2.decode(new byte[]{}, 46)
                    + AppContextHolder.serverId;

        }

        deviceId = DeviceInfoCollector.getInstance().getStoredId();
        if (!TextUtils.isEmpty(deviceId)) {
            return StringDecoder2.decode(new byte[]{}, 109) + deviceId;
        }

        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // With no option set, the token is the MD5 of an error report. If building that fails, it
        // falls back to Base64 of the message joined with the exception text.
        if (option == null) {
            String errorMsg = StringCodec.decrypt(
                    StringDecoder.decode(new byte[]{}, 235));
            try {
                IllegalAccessException reportException = new IllegalAccessException(errorMsg);
                String errorInfo = ErrorReporter.getInstance().toReportJson(reportException);
                byte[] fullBytes = errorInfo.getBytes();
                String md5 = DigestUtils.md5Hex(fullBytes);
                StringBuilder tokenBuilder = new StringBuilder(
                        StringDecoder2.decode(new byte[]{}, 105));
                return tokenBuilder.append(md5)
                        .toString();
            } catch (Exception ex) {
                StringBuilder tokenBuilder = new StringBuilder(
                        StringDecoder.decode(new byte[]{}, 235));
                String param =
                        errorMsg + StringDecoder2.decode(new byte[]{}, 114) + ex;
                String dat = Base64.encodeToString(param.getBytes(), android.util.Base64.DEFAULT);
                tokenBuilder.append(dat);
                return tokenBuilder.toString();
            }
        }

        boolean isDebug = option.isDebug();
        // The report is built with flag 1 in debug and 0 otherwise, and its MD5 is returned after
        // a prefix.
        deviceId = DeviceInfoCollector.getInstance().buildReport(isDebug ? 1 : 0);
        if (!TextUtils.isEmpty(deviceId)) {
            byte[] bytes = deviceId.getBytes();
            try {
                String md5 = DigestUtils.md5Hex(bytes);
                StringBuilder builder = new StringBuilder(
                        StringDecoder2.decode(new byte[]{}, 207));
                return builder.append(md5)
                        .toString();
            } catch (Exception ex) {
                // If hashing the report fails, the token becomes the MD5 of a report on that
                // exception, and finally Base64 of the exception text.
                try {
                    String errorInfo = ErrorReporter.getInstance()
                            .toReportJson(ex);
                    String md5 = DigestUtils.md5Hex(errorInfo.getBytes());
                    StringBuilder tokenBuilder = new StringBuilder(
                            StringDecoder.decode(new byte[]{}, 111));
                    return tokenBuilder.append(md5)
                            .toString();
                } catch (Exception exception) {
                    StringBuilder tokenBuilder = new StringBuilder(
                            StringDecoder.decode(new byte[]{}, 171));
                    String dat = Base64.encodeToString(exception.toString()
                            .getBytes(), android.util.Base64.DEFAULT);
                    tokenBuilder.append(dat);
                    return tokenBuilder.toString();
                }
            }
        } else {
            // An empty report yields the MD5 of an IllegalStateException report under a separate
            // prefix.
            try {
                String errorInfo = ErrorReporter.getInstance()
                        .toReportJson(new IllegalStateException());
                String md5 = DigestUtils.md5Hex(errorInfo.getBytes());
                StringBuilder tokenBuilder = new StringBuilder(
                        StringDecoder2.decode(new byte[]{}, 148));
                return tokenBuilder.append(md5)
                        .toString();
            } catch (IOException e) {
                StringBuilder tokenBuilder = new StringBuilder(
                        StringDecoder.decode(new byte[]{}, 159));
                String dat = Base64.encodeToString(e.toString()
                        .getBytes(), android.util.Base64.DEFAULT);
                tokenBuilder.append(dat);
                return tokenBuilder.toString();
            }
        }
    }

    @Override
    public String getKey() {
        return VivoAntiFraud.option.getRequestKey();
    }

    @Override
    public String getInfo() {
        ServerConfig config = ConfigManager.getInstance()
                .getConfig();
        // A missing config counts as default-enabled.
        boolean defaultEnabler =
                config == null || config.isDefaultEnabled();
        // Bit 2 is set when defaults are enabled and bit 1 in debug. For example, no config in
        // debug mode gives flag 3, and a config with defaults off outside debug gives 0.
        int flag = 0;
        flag = defaultEnabler ? (flag | 2) : flag;
        flag = VivoAntiFraud.option.isDebug() ? (flag | 1) : flag;
        String reportInfo = DeviceInfoCollector.getInstance().buildReport(flag);
        return reportInfo;
    }

    /**
     * Entry point for polling; the poll task decides whether to wait or to send.
     */
    public final void startTask() {
        pollTask.execute();
    }

    /**
     * Applies the same both-non-negative rule as parseResponse before updating PollSettings.
     */
    private static void applyConfig(JSONObject jsonObject) {
        int retryCount = jsonObject.optInt(StringDecoder2.decode(new byte[]{},
                241), -1);
        int collectPeriod = jsonObject.optInt(StringDecoder2.decode(new byte[]{},
                174), -1);
        if (retryCount >= 0 && collectPeriod >= 0) {
            PollSettings.getInstance()
                    .update(collectPeriod, retryCount);
        }
    }

    private Request request;

    /**
     * 服务 id 轮询任务
     */
    private BaseTask pollTask = new BaseTask(true,
            1) {

        @Override
        public final void run() {
            try {
                ServerConfig config = ConfigManager.getInstance()
                        .getConfig();
                // 执行轮询
                boolean needRetry = config != null && config.getPollCount() > 0;
                // Waiting happens only while the network is disconnected; a connected device sends
                // at once.
                needRetry = needRetry && !NetworkUtils.isConnected();
                // The counter is incremented before the comparison. With a poll count of 3 and no
                // network, runs 1 to 3 repost the task, and run 4 sees 4 > 3 and goes on to send
                // anyway.
                boolean isRetryNeeded = needRetry && (retryCounter.incrementAndGet()
                        <= config.getPollCount());
                // 没到轮询次数
                if (isRetryNeeded) {
                    // Reposts this same task through ThreadManager and returns without sending.
                    ThreadManager.getInstance()
                            .post(this, 1, 1000, false);
                    return;
                }

                // Reset so the next startTask call gets the full poll budget again.
                retryCounter.set(0);
                final Request request = ServerIdClient.this.request;
                boolean immediately = request.immediate;

                // Same enable check as Request.execute, so a disabled option stops the send here
                // too.
                if (VivoAntiFraud.option.isServerIdEnabled()) {
                    new RunTask(request, immediately, request.maxRetries, false, 0L, false).execute();
                }
            } catch (Exception e) {
            }

        }
    };

    private HttpClient.Callback<Object> responseCallback;

    private static final String NO_TAG = null;

    private static int lastErrorCode = -4;

    /**
     * Negative codes handed to the server-id callback's onError by the failure mapping.
     */
    private static final int CODE_SUCCESS = -1;
    private static final int CODE_INVALID = -2;
    private static final int CODE_FAILED = -3;

    /**
     * The instance is created when InstanceHolder is first initialized, which the JVM does once,
     * on the first getInstance call.
     */
    public static final class InstanceHolder {
        private static final ServerIdClient instance = new ServerIdClient((byte) 0);

        private InstanceHolder() {
        }

        public static ServerIdClient getInstance() {
            return instance;
        }
    }
}
