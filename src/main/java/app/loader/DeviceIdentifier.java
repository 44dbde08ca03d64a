package app.loader;

import android.os.Build;
import android.text.TextUtils;

import com.device.util.DeviceInfo;

import java.util.UUID;
import java.util.regex.Pattern;

import app.ads.splash.AdHost;
import app.cache.timing.IdEncoder;
import app.cache.timing.LogUtils;
import app.cache.timing.Preferences;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class DeviceIdentifier {
    /**
     * Time of the first getDeviceId call that found no stored id; zero means no time has been
     * recorded yet.
     */
    public long lastRequestTime;
    public static DeviceIdentifier instance;
    /**
     * Raised by getDeviceId retries and by updateId; once above zero, updateId goes on even when
     * given an empty id.
     */
    public int retryCount;

    public String deviceId;
    /**
     * Text describing which source produced deviceId; it is stored next to deviceId so the two
     * stay paired.
     */
    public String identifier;
    /**
     * Creates the shared instance on the first call, while the static field is still null, and
     * returns the field on every call.
     */
    public static DeviceIdentifier getInstance() {
        if (instance == null) {
            instance = new DeviceIdentifier();
        }
        return instance;
    }

    public String getDeviceId() {
        // The field is refreshed from preferences on every call, so a value saved by another path
        // is seen at once.
        deviceId = Preferences.getString(StringDecoder.decode(new byte[]{}, 226), "");
        if (TextUtils.isEmpty(deviceId) && AdHost.obtain().isInitialized()) {
            long previousTime = lastRequestTime;
            long currentTimeMillis = System.currentTimeMillis();
            // The first empty read only records the time; nothing is derived yet.
            if (previousTime == 0) {
                lastRequestTime = currentTimeMillis;
            } else {
                // lastRequestTime is never moved forward, so every call more than 1500 ms after
                // the first retries. For example, with a first call at 1000, a call at 2000 waits
                // (gap 1000) and a call at 2600 retries (gap 1600).
                if (currentTimeMillis - lastRequestTime > 1500) {
                    retryCount++;
                    updateId(DeviceInfo.getCachedDeviceId2(), true);
                }
            }
        }
        // May hold the value that updateId has just assigned, not only the stored one.
        return deviceId;
    }

    public String getIdentifier() {
        if (TextUtils.isEmpty(identifier)) {
            // Read once and kept in the field; later calls skip preferences.
            identifier = Preferences.getMMKV().getString(StringDecoder2.decode(new byte[]{}, 188), "");
            if (TextUtils.isEmpty(identifier)) {
                identifier = StringDecoder.decode(new byte[]{}, 35);
            }
        }
        // Uses the platform default charset; the encoded form is both logged and returned.
        String encodedId = IdEncoder.toHex(identifier.getBytes());
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 67) + encodedId);
        return encodedId;
    }

    public void updateId(String id, boolean invalid) {
        // Only a stored id that fails isValidId lets the code below derive a new one.
        deviceId = Preferences.getString(StringDecoder2.decode(new byte[]{}, 201), "");
        if (!isValidId(deviceId)) {
            // A first call with an empty id and a zero retryCount only bumps the counter, so the
            // next call takes this branch.
            if (retryCount > 0 || !TextUtils.isEmpty(id)) {
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 73) + id);
                if (isValidId(id)) {
                    identifier = StringDecoder2.decode(new byte[]{}, 121);
                    // Name-based UUIDs are deterministic, so the same source id always gives the
                    // same deviceId.
                    deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                    Preferences.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 184), deviceId);
                    Preferences.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 26), identifier);
                    return;
                }
                // Without a current activity, and with invalid false, nothing is stored and the
                // field keeps the invalid value.
                if (AdHost.obtain().getCurrentActivity() != null || invalid) {
                    resolveDeviceId();
                    return;
                }
                return;
            }
            retryCount++;
        }
    }

    public void updateIdQuietly(String id) {
        updateId(id, false);
    }

    // Tries several device sources in turn until a valid id can be derived, then stores it.
    public final void resolveDeviceId() {
        String cachedDeviceToken;
        // Below API 26 the cascade starts with this source. From API 26 on, the check below sees
        // whatever deviceId already held from the caller.
        if (android.os.Build.VERSION.SDK_INT < 26) {
            cachedDeviceToken = DeviceInfo.getCachedDeviceToken() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(cachedDeviceToken)) {
                identifier = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 182);
                deviceId = UUID.nameUUIDFromBytes(cachedDeviceToken.getBytes()).toString();
            }
            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 4) + cachedDeviceToken);
        }
        // Each later source runs only while deviceId is still invalid, so the first source that
        // gives a valid UUID wins.
        if (!isValidId(deviceId)) {
            cachedDeviceToken = DeviceInfo.getCachedDeviceId();
            if (!TextUtils.isEmpty(cachedDeviceToken)) {
                identifier = cachedDeviceToken + StringDecoder.decode(new byte[]{}, 7);
                deviceId = UUID.nameUUIDFromBytes(cachedDeviceToken.getBytes()).toString();
            }
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 171) + cachedDeviceToken);
        }
        if (!isValidId(deviceId)) {
            cachedDeviceToken = DeviceInfo.getStoredId();
            if (!TextUtils.isEmpty(cachedDeviceToken)) {
                identifier = cachedDeviceToken + StringDecoder.decode(new byte[]{}, 225);
                deviceId = UUID.nameUUIDFromBytes(cachedDeviceToken.getBytes()).toString();
            }
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 68) + cachedDeviceToken);
        }
        if (!isValidId(deviceId)) {
            cachedDeviceToken = DeviceInfo.getBrand();
            // The system-property source is used only for the two brands named by the decoded
            // strings, in lowercase.
            if (!TextUtils.isEmpty(cachedDeviceToken) && (cachedDeviceToken.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 56)) || cachedDeviceToken.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 118)))) {
                cachedDeviceToken = DeviceInfo.getSystemProperty("") + DeviceInfo.getHardware();
                if (!TextUtils.isEmpty(cachedDeviceToken)) {
                    identifier = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 241);
                    deviceId = UUID.nameUUIDFromBytes(cachedDeviceToken.getBytes()).toString();
                }
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 40) + cachedDeviceToken);
            }
        }
        if (!isValidId(deviceId) && Build.VERSION.SDK_INT >= 26) {
            cachedDeviceToken = DeviceInfo.getSerialNumber();
            // Skipped when the serial equals a decoded value; the build id is appended to the
            // serial before hashing.
            if (!TextUtils.isEmpty(cachedDeviceToken) && !cachedDeviceToken.equals(StringDecoder2.decode(new byte[]{}, 152))) {
                cachedDeviceToken = DeviceInfo.getSerialNumber() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(cachedDeviceToken)) {
                    identifier = DeviceInfo.getBuildId() + StringDecoder2.decode(new byte[]{}, 61);
                    deviceId = UUID.nameUUIDFromBytes(cachedDeviceToken.getBytes()).toString();
                }
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 64) + cachedDeviceToken);
            }
        }
        if (!isValidId(deviceId)) {
            cachedDeviceToken = DeviceInfo.getBootTimeOffset() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(cachedDeviceToken)) {
                identifier = DeviceInfo.getHardware() + StringDecoder2.decode(new byte[]{}, 107);
                deviceId = UUID.nameUUIDFromBytes(cachedDeviceToken.getBytes()).toString();
            }
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 36) + cachedDeviceToken);
        }
        // When every source fails, a decoded constant replaces the id.
        if (!isValidId(deviceId)) {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 239));
            deviceId = StringDecoder.decode(new byte[]{}, 0);
        }
        // Both keys are written together, and only when deviceId differs from this decoded value.
        if (!deviceId.equals(StringDecoder.decode(new byte[]{}, 222))) {
            Preferences.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 4), deviceId);
            Preferences.getMMKV().putString(StringDecoder.decode(new byte[]{}, 124), identifier);
        }
    }

    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // matches() needs the whole id to fit the pattern, and a match makes the id invalid. The
        // pattern is compiled again on every call.
        return !Pattern.compile(StringDecoder.decode(new byte[]{}, 52)).matcher(id).matches();
    }
}
