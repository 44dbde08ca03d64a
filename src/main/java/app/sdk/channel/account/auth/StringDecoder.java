package app.sdk.channel.account.auth;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache.timing.LogUtils;
import app.cache.timing.ThreadHelper;
import app.cache.timing.Preferences;

public class StringDecoder {
    public static StringDecoder adItems;
    public String activityContainers;
    public VivoAccountCallback adapters;
    public CopyOnWriteArrayList<app.sdk.common.base.callback.account.listener.StringDecoder2> application = new CopyOnWriteArrayList<>();

    public static StringDecoder getInstance() {
        if (adItems == null) {
            synchronized (StringDecoder.class) {
                adItems = new StringDecoder();
            }
        }
        return adItems;
    }

    public void setActivityContainers(String str) {
        this.activityContainers = str;
    }

    public void adItems(app.sdk.common.base.callback.account.listener.StringDecoder2 stringDecoder2) {
        if (!this.application.contains(stringDecoder2)) {
            this.application.add(stringDecoder2);
        }
        if (Preferences.getBoolean(app.strings.encoded.codec.decoder.StringDecoder2.activityContainers(new byte[]{}, 0), false)) {
            notifyResult(this.activityContainers);
        } else {
            ThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StringDecoder stringDecoder = StringDecoder.this;
                    stringDecoder.notifyResult(StringDecoder.adapters(stringDecoder));
                }
            }, 2000L);
        }
    }

    public void notifyResult(String str) {
        this.activityContainers = str;
        if (str == null || str.isEmpty()) {
            this.activityContainers = Preferences.getString(app.strings.encoded.codec.decoder.StringDecoder.activityContainers(new byte[]{}, 178), "");
        }
        CopyOnWriteArrayList<app.sdk.common.base.callback.account.listener.StringDecoder2> copyOnWriteArrayList = this.application;
        if (copyOnWriteArrayList != null) {
            Iterator<app.sdk.common.base.callback.account.listener.StringDecoder2> it = copyOnWriteArrayList.iterator();
            while (it.hasNext()) {
                app.sdk.common.base.callback.account.listener.StringDecoder2 stringDecoder2 = it.next();
                if (stringDecoder2 != null) {
                    stringDecoder2.onResult(this.activityContainers);
                }
                this.application.remove(stringDecoder2);
            }
        }
    }

    public void registerCallback(Activity activity, final VivoAccountCallback appEntry) {
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String str, String str2, String str3) {
                LogUtils.logInfo(app.strings.encoded.codec.decoder.StringDecoder2.activityContainers(new byte[]{}, 223), app.strings.encoded.codec.decoder.StringDecoder.activityContainers(new byte[]{}, 74) + str2);
                StringDecoder2 stringDecoder2 = new StringDecoder2();
                stringDecoder2.adapters(str2);
                stringDecoder2.activityContainers(str3);
                stringDecoder2.application(str);
                StringDecoder.activityContainers(stringDecoder2);
                VivoAccountCallback callback = appEntry;
                if (callback != null) {
                    callback.onVivoAccountLogin(str, str2, str3);
                }
                if (StringDecoder.application(StringDecoder.this) != null) {
                    StringDecoder.application(StringDecoder.this).onVivoAccountLogin(str, str2, str3);
                }
            }

            @Override
            public void onVivoAccountLogout(int i) {
                LogUtils.log(app.strings.encoded.codec.decoder.StringDecoder.activityContainers(new byte[]{}, 129), app.strings.encoded.codec.decoder.StringDecoder2.activityContainers(new byte[]{}, 46) + i);
                VivoAccountCallback callback = appEntry;
                if (callback != null) {
                    callback.onVivoAccountLogout(i);
                }
                if (StringDecoder.application(StringDecoder.this) != null) {
                    StringDecoder.application(StringDecoder.this).onVivoAccountLogout(i);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                LogUtils.log(app.strings.encoded.codec.decoder.StringDecoder2.activityContainers(new byte[]{}, 95), app.strings.encoded.codec.decoder.StringDecoder.activityContainers(new byte[]{}, 64));
                VivoAccountCallback callback = appEntry;
                if (callback != null) {
                    callback.onVivoAccountLoginCancel();
                }
                if (StringDecoder.application(StringDecoder.this) != null) {
                    StringDecoder.application(StringDecoder.this).onVivoAccountLoginCancel();
                }
            }
        });
    }

    public static String adapters(StringDecoder stringDecoder) {
        return stringDecoder.activityContainers;
    }

    public static StringDecoder2 activityContainers(StringDecoder2 stringDecoder2) {
        return stringDecoder2;
    }

    public static VivoAccountCallback application(StringDecoder stringDecoder) {
        return stringDecoder.adapters;
    }
}
