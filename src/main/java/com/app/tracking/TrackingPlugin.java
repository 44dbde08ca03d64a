/*
 * Connects the app's event adapter to the Reyun Tracking SDK: it starts the SDK once, forwards app
 * events to it, reports payments and handles attribution results. startTracking registers the
 * attribution listener and subscribes to AdData, so each event AdData emits reaches sendEvent.
 * sendEvent calls initSdk before dispatching, so the first event starts the SDK if nothing else
 * has. Attribution results are parsed into attributionData and preferences, then passed on through
 * ActivityProvider. The SDK is shut down when the configured splash activity is destroyed.
 */
package com.app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.util.DeviceInfo;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.sdk.event.ActivityProvider;
import app.sdk.event.AdData;
import app.sdk.event.TrackingAdapter;
import app.cache.timing.AndroidUtil;
import app.cache.timing.KeyConstants;
import app.cache.timing.LogUtils;
import app.cache.timing.Preferences;
import app.cache.timing.ThreadHelper;
import app.config.loader.SplashConfig;
import app.ads.splash.AdHost;
import app.text.codec.string.decode.StringDecoder;
import app.text.codec.string.decode.StringDecoder2;

public class TrackingPlugin extends TrackingAdapter {

    public static final String DEFAULT_KEY = null;
    public static final String DEFAULT_VALUE = null;

    /**
     * Shared by every attribution callback and never cleared, so entries from earlier callbacks
     * stay in the map sent with later events.
     */
    private HashMap<String,String> attributionData = new HashMap<>();
    /**
     * Set by initSdk before it starts the SDK, so only the first call does any work.
     */
    private boolean initialized = false;
    /**
     * Guards the one-time setup in startTracking; the attribution listener is registered before
     * this check, not after it.
     */
    private boolean trackingStarted = false;

    /**
     * Reports a payment whose amount is the stored counter divided by 200000, with a default of 1
     * when the counter is zero or negative. For example, a stored value of 400000 gives 2.0 and
     * 50000 gives 0.25. The current time plus 455 ms, as a string, is passed as the first argument
     * to setPayment.
     */
    private void reportPayment() {
        long time = System.currentTimeMillis() + 455;
        long quota = Preferences.getLong(StringDecoder2.decode(new byte[]{}, 121), 0L);
        float mainTotal = 1f;

        if (quota > 0) {
            mainTotal = (float) quota / 200000F;
        }

        String detail = StringDecoder.decode(new byte[]{}, 249) + quota + StringDecoder.decode(new byte[]{}, 213) + StringDecoder2.decode(new byte[]{}, 220) + mainTotal;
        LogUtils.log(StringDecoder2.decode(new byte[]{}, 26),detail);
        Tracking.setPayment(String.valueOf(time),StringDecoder.decode(new byte[]{}, 14),StringDecoder2.decode(new byte[]{}, 249),mainTotal);
    }

    /**
     * Returns false for null or empty input. When the value starts with a given prefix, the first
     * character is dropped and the rest is matched against one pattern; otherwise the whole value
     * is matched against another. Attribution fields are stored only when this returns true.
     */
    private boolean isValidValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.startsWith(StringDecoder.decode(new byte[]{}, 96))) {
                return value.substring(1, value.length()).matches(StringDecoder.decode(new byte[]{}, 212));
            }

            return value.matches(StringDecoder2.decode(new byte[]{}, 251));
        }

        return false;
    }

    /**
     * Uses the device id from preferences when one is present; otherwise it waits six seconds,
     * asks the SDK for its device id and stores it. initSdk hands this to ThreadHelper.execute
     * rather than calling it inline. Any Throwable is printed and swallowed, so a failure leaves
     * nothing stored.
     */
    private void loadDeviceId() {
        try {
            String id = Preferences.getString(StringDecoder2.decode(new byte[]{}, 84), "");
            if (TextUtils.isEmpty(id)) {
                try {
                    // 此处应该等待几秒;
                    Thread.sleep(6 * 1000);
                } catch (InterruptedException e) {
                    // An interrupted wait is printed, and the SDK id is still fetched.
                    e.printStackTrace();
                }

                id = Tracking.getDeviceId();
                Preferences.putString(StringDecoder2.decode(new byte[]{}, 133), id);
                LogUtils.log(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 29) + id);
            }

            LogUtils.log(StringDecoder2.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 155) + id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the SDK's attribution listener with one that fills attributionData and preferences
     * from the result and then emits an event carrying the map.
     */
    private void registerAttributionListener() {
        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {
            @Override
            public void onComplete(int code, String json) {
                final String TAG = StringDecoder2.decode(new byte[]{}, 85);
                try {
                    LogUtils.log(TAG,StringDecoder2.decode(new byte[]{}, 73)+json+StringDecoder2.decode(new byte[]{}, 6)+code);
                    // An empty result records a fallback entry, sets a flag in preferences to 1
                    // and reports an event whose last argument is 1.
                    if (TextUtils.isEmpty(json)) {
                        attributionData.put(StringDecoder.decode(new byte[]{}, 242),StringDecoder2.decode(new byte[]{}, 5));
                        Preferences.putInt(StringDecoder.decode(new byte[]{}, 21),1);
                        AdHost.obtain().reportEvent(StringDecoder.decode(new byte[]{}, 31),StringDecoder.decode(new byte[]{}, 32), 1);
                    } else {
                        JSONObject object = new JSONObject(json);
                        // Any exception while parsing goes to the catch branch, including one from
                        // a result that lacks this object.
                        JSONObject data = object.optJSONObject(StringDecoder.decode(new byte[]{}, 228));
                        String adGroupName = data.optString(StringDecoder2.decode(new byte[]{}, 80));
                        String networkName = data.optString(StringDecoder2.decode(new byte[]{}, 106));
                        String campaignName = data.optString(StringDecoder2.decode(new byte[]{}, 207));
                        String trackerId = data.optString(StringDecoder.decode(new byte[]{}, 75));
                        String trackerName = data.optString(StringDecoder2.decode(new byte[]{}, 212));
                        String matchType = data.optString(StringDecoder2.decode(new byte[]{}, 235));

                        // The flag is set once the object is read, whether or not any field has a
                        // value.
                        Preferences.putInt(StringDecoder.decode(new byte[]{}, 227), 1);
                        // The event is reported, with last argument 0, when either the ad group or
                        // the network name is present. Both may be empty strings, since optString
                        // returns "" for missing keys.
                        if(!TextUtils.isEmpty(adGroupName) || !TextUtils.isEmpty(networkName)) {
                            AdHost.obtain().reportEvent(adGroupName, networkName, 0);
                            attributionData.put(StringDecoder2.decode(new byte[]{}, 9), adGroupName);
                            attributionData.put(StringDecoder.decode(new byte[]{}, 74), networkName);
                        }

                        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 17), matchType)) {
                            AdHost.obtain().reportEvent(StringDecoder2.decode(new byte[]{}, 180),StringDecoder.decode(new byte[]{}, 42), 0);
                        }

                        if (isValidValue(campaignName)) {
                            Preferences.putString(KeyConstants.KEY_CAMPAIGN_NAME, campaignName);
                        }

                        if (isValidValue(trackerId)) {
                            Preferences.putString(KeyConstants.KEY_TRACKER_ID, trackerId);
                        }

                        if (isValidValue(trackerName)) {
                            Preferences.putString(KeyConstants.KEY_TRACKER_NAME, trackerName);
                        }

                        // The whole data object is kept as a JSON string alongside the individual
                        // fields.
                        attributionData.put(StringDecoder.decode(new byte[]{}, 179), data.toString());
                    }

                    // Sent in both the empty and the parsed case, with the map as built so far.
                    ActivityProvider.getInstance().event(StringDecoder.decode(new byte[]{}, 63), attributionData);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Written under the same key used for the network name, so the error text
                    // replaces any stored network name before the failure event is sent.
                    attributionData.put(StringDecoder.decode(new byte[]{}, 74), e.toString());
                    ActivityProvider.getInstance().event(StringDecoder.decode(new byte[]{}, 122),  attributionData);
                    LogUtils.log(StringDecoder2.decode(new byte[]{}, 168),StringDecoder.decode(new byte[]{}, 117) + e);
                }
            }
        });
    }

    /**
     * Reads the app key from manifest metadata and starts the SDK with the application and
     * channel. DeviceInfo is told the SDK is ready only when the key is longer than three
     * characters.
     */
    public void initSdk() {
        if (initialized) {
            return;
        }
        // Set before the SDK call, so a failed start is not retried on later calls.
        initialized = true;
        String appKey = AndroidUtil.getMetaData(AdHost.obtain().getContext(), StringDecoder.decode(new byte[]{}, 82));
        Tracking.initWithKeyAndChannelId(AdHost.obtain().getApplication(), appKey, DeviceInfo.getChannel());
        if (appKey.length() > 3) {
            DeviceInfo.onTrackingReady();
        }

        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                loadDeviceId();
            }
        });
    }

    /**
     * Always returns true. Repeat calls still re-register the attribution listener but skip the
     * rest.
     */
    @Override
    public boolean startTracking(Context context) {
        registerAttributionListener();
        if (trackingStarted) {
            return true;
        }
        trackingStarted = true;
        LogUtils.log(StringDecoder.decode(new byte[]{}, 137),StringDecoder2.decode(new byte[]{}, 18));

        // init Tracking
        Tracking.setDebugMode(true);
        DeviceInfo.putProperty(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 95));
        LogUtils.print(StringDecoder.decode(new byte[]{}, 82),StringDecoder2.decode(new byte[]{}, 185) + DeviceInfo.getAppInfo() + StringDecoder2.decode(new byte[]{}, 191) + DeviceInfo.getBuildInfo() + StringDecoder2.decode(new byte[]{}, 11) + DeviceInfo.getRuntimeInfo() + StringDecoder2.decode(new byte[]{}, 102) + DeviceInfo.getDebugInfo());

        // Every event AdData emits is forwarded to sendEvent with no parameters.
        AdData.getInstance().addEventListener(new app.sdk.event.check.sync.Preferences() {
            @Override
            public void onEvent(String s) {
                sendEvent(s, null);
            }
        });

        return true;
    }

    /**
     * Logs the event, makes sure the SDK is started, then dispatches by name, ignoring case. One
     * name registers the SDK device id as the account, another reports a payment and ignores
     * params, a third is dropped, and all others go to setEvent with the params. The event must
     * not be null, since equalsIgnoreCase is called on it.
     */
    public void sendEvent(String event, Map<String, String> params) {
        LogUtils.log(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 90) + event + StringDecoder.decode(new byte[]{}, 141) + ((params != null) ? params.toString() : StringDecoder2.decode(new byte[]{}, 87)));

        initSdk();
        if (event.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 217))) {
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        } else if (event.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 31))) {
            reportPayment();
        } else if (!event.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 29))) {
            Tracking.setEvent(event, params);
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        System.currentTimeMillis();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Ends the SDK session only when the destroyed activity's local class name matches the splash
     * activity name from SplashConfig.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        String activityName = StringDecoder2.decode(new byte[]{}, 137) + activity.getLocalClassName();
        LogUtils.log(StringDecoder2.decode(new byte[]{}, 143),activityName);
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getActivityName())) {
            Tracking.exitSdk();
        }
    }

    @Override
    public void onPlatformEvent(Context context, String from, String to) {

    }

    @Override
    public void onEventReceived(Context context, String eventName, HashMap<String, String> properties) {

    }

    @Override
    public void onEventSent(Context context, String eventName, HashMap<String, String> properties) {

    }

    @Override
    public void onAccountChanged(Context context, String accountName) {

    }

    @Override
    public void onLocationUpdate(double latitude, double longitude, int fetchType) {

    }

    @Override
    public void onPurchase(double amount, String currency, int quantity, double channel, int type) {

    }
}
