// Stand-in for Reyun's tracking SDK (not on Maven Central): records each call it is given; it has no
// attribution server, so no attribution answer comes.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tracking {
    /** What the app handed to Reyun, one line each. */
    public static final List<String> received = new ArrayList<>();
    private static final String deviceId = UUID.randomUUID().toString();

    private static void record(String line) {
        received.add(line);
        Log.i("Reyun", line);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        record("init " + appKey + " " + channelId);
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("register " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        record("payment " + transactionId + " " + paymentType + " " + currency + " " + amount);
    }

    public static void setEvent(String event, Map<String, String> params) {
        record("event " + event + " " + params);
    }

    public static void exitSdk() {
        record("exit");
    }
}
