/*
 * Wraps the one-time setup of VivoUnionSDK and tracks whether the user has agreed to the privacy
 * agreement. init reads that agreement from AgreementStore, logs it, and starts the SDK with the
 * flag. Later, onPrivacyAgreed tells the SDK once the user agrees. Both methods check the two
 * boolean fields, so onPrivacyAgreed does nothing until init has run.
 */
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
        // Checked after the secret, so an empty secret leaves the manager uninitialized and a
        // later call with a real secret can still set it up.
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

    /**
     * 隐私协议同意后调用：SDK 已初始化而未通过隐私时，标记通过并继续 SDK 等待隐私的初始化
     *
     * @param context 上下文
     */
    public void onPrivacyAgreed(Context context) {
        if (!initialized || passPrivacy) {
            return;
        }
        // Set before notifying the SDK, so a repeated call returns at the guard above.
        passPrivacy = true;
        VivoUnionSDK.onPrivacyAgreed(context);
    }
}
