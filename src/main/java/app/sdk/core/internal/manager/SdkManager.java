package app.sdk.core.internal.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import app.guard.strings.codec.decoder.StringDecoder;
import app.cache.timing.LogUtils;
import core.agreement.AgreementStore;

/**
 * SDK管理类
 */
public class SdkManager {

    public boolean initialized = false;
    public boolean passPrivacy = false;

    //Initialization on demand holder idiom
    public static final class SdkManagerHolder {
        public static SdkManager instance = new SdkManager();

        public static SdkManager instance() {
            return instance;
        }
    }

    public static SdkManager getInstance() {
        return SdkManagerHolder.instance();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    /**
     * SDK初始化接口，只执行一次
     *
     * @param app       上下文
     * @param appSecret 传给 VivoUnionSDK 的参数，为空时不初始化
     */
    public void init(Context app, String appSecret) {
        if (TextUtils.isEmpty(appSecret)) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        passPrivacy = AgreementStore.get(app).isAgreed();
        String message = StringDecoder.decode(new byte[]{}, 82) + passPrivacy;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 233), message);
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(passPrivacy);
        VivoUnionSDK.initSdk(app, appSecret, false, config);
    }
}
