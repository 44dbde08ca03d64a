package app.events;

import com.device.util.DeviceInfo;

import app.cache.timing.KeyConstants;
import app.cache.timing.Preferences;

/** The ids every event upload carries: the device's id and the app id the server handed back. */
public class PayloadValues {
    private static final PayloadValues instance = new PayloadValues();

    public static PayloadValues getInstance() {
        return instance;
    }

    public String getDeviceId() {
        return DeviceInfo.getOrCreateUuid();
    }

    public String getAppId() {
        return Preferences.getString(KeyConstants.KEY_APP_ID, "");
    }
}
