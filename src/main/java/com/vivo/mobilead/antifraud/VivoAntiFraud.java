package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.identifier.DeviceIdCollector;
import com.vivo.mobilead.antifraud.identifier.ServerIdClient;

import java.util.Collections;
import java.util.Set;

/**
 * The anti-fraud module's start: keeps its options and server-id callback, opens the local id store
 * and starts the server-id request, whose body is the device report.
 */
public final class VivoAntiFraud {
    public static VivoOption option;
    private static ServerIdCallback serverIdCallback;

    public static void init(Context context, VivoOption option, ServerIdCallback callback) {
        AppContextHolder.context = context.getApplicationContext();
        VivoAntiFraud.option = option;
        serverIdCallback = callback;
        DeviceIdCollector.getInstance().initialize(option.getAppKey(), option.getAppId());
        ServerIdClient.getInstance().startTask();
    }

    public static ServerIdCallback getServerIdCallback() {
        return serverIdCallback;
    }

    public interface ServerIdCallback {
        void onSuccess(String serverId);

        void onError(int code);
    }

    public interface IDeviceIdCallback {
        void onDeviceId(String id);
    }

    public static final class VivoOption {
        private final String appKey;
        private final String appId;
        private final String requestKey;
        private final boolean debug;

        /** requestKey: the address of the server-id request (a full address, or a path on the module's host). */
        public VivoOption(String appKey, String appId, String requestKey, boolean debug) {
            this.appKey = appKey;
            this.appId = appId;
            this.requestKey = requestKey;
            this.debug = debug;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppId() {
            return appId;
        }

        public String getRequestKey() {
            return requestKey;
        }

        /** Id stores the app turned off; none by default. */
        public Set<String> getDisabledItems() {
            return Collections.emptySet();
        }

        public boolean isServerIdEnabled() {
            return true;
        }

        public boolean isDebug() {
            return debug;
        }

        public int getConnectTimeout() {
            return 10000;
        }

        public int getReadTimeout() {
            return 10000;
        }
    }
}
