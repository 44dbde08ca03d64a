// Stand-in for the second ad SDK plugin's fetch of all device ids from the ad service (see DeviceIdType):
// not rebuilt; it fetches nothing.
package com.qq.e.comm.plugin.deviceid.provider;

import android.content.Context;

import com.qq.e.comm.plugin.deviceid.DeviceIdType;

public class AllIdProvider extends DeviceIdType.Provider {
    public void fetch(Context context, boolean force) {
    }
}
