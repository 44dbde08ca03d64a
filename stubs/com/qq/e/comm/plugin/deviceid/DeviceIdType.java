// Stand-in for the second ad SDK plugin's device-id providers: the ids come from the phone's identity
// service (IMEI, for privileged apps only), a vendor advertising-id service (AAID) and the ad service
// (ALLID), none of which is rebuilt, so each provider reads no id (null).
package com.qq.e.comm.plugin.deviceid;

import android.content.Context;

import com.qq.e.comm.plugin.deviceid.provider.AllIdProvider;

public enum DeviceIdType {
    IMEI(new Provider()), AAID(new Provider()), ALLID(new AllIdProvider());

    private final Provider provider;

    DeviceIdType(Provider provider) {
        this.provider = provider;
    }

    public Provider getProvider() {
        return provider;
    }

    public void init(Context context) {
    }

    public static class Provider {
        public String getId(Context context) {
            return null;
        }
    }
}
