package ad.mediation.core;

import android.content.Context;

import com.device.util.DeviceInfo;

/**
 * The notch check on Xiaomi devices: the system property that they set for a notch.
 */
public final class AndroidUtil extends DisplayInsets {

    @Override
    public boolean hasNotch(Context context) {
        return "1".equals(DeviceInfo.getSystemProperty("ro.miui.notch"));
    }
}
