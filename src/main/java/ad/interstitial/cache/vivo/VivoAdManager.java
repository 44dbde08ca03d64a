/*
 * Routes ad requests for one mediation platform to per-format agents, and holds requests back
 * until the platform SDK reports a successful init. init() builds the seven agents, ties activity
 * lifecycle events to their pause, resume and destroy hooks, and registers an init callback that
 * replays a pending splash request and every queued load. loadAD, openAD and closeAD each turn the
 * request's type string into an index, then call the matching agent. The instance is a lazily
 * created singleton. init() must run before any routing method, because the agents stay null until
 * then.
 */
package ad.interstitial.cache.vivo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import ad.interstitial.cache.FloatIconAdManager;
import ad.interstitial.cache.InterstitialAdManager;
import ad.interstitial.cache.RewardVideoManager;
import ad.interstitial.cache.sdk.AdManagerInstance;
import ad.mediation.platform.vivo.VivoSplashAdapter;
import adsdk.core.ads.vivo.ActivityProvider;
import app.ads.splash.AdHost;
import app.cache.timing.LogUtils;
import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;
import ads.mediation.base.AdSource;
import ad.strings.codec.core.impl.SecondaryStringDecoder;
import ad.strings.codec.core.impl.StringDecoder;

public class VivoAdManager {
    private final int RESUME = 0x0001;
    /**
     * Set by getInstance on its first call and returned unchanged by every later call.
     */
    private static VivoAdManager mInstance;
    public static String TAG = StringDecoder.decode(new byte[]{}, 55);

    private VivoBannerAgent mVivoAgent;
    private ActivityProvider mVivoNativeAgent;
    private ActivityProvider mVivoNativeMAgent;
    private FloatIconAdManager mVivoIconAgent;
    private VivoSplashAdapter mVivoSplashAgent;
    private InterstitialAdManager mVivoPlaqueAgent;
    private RewardVideoManager mVivoVideoAgent;

    /**
     * Holds a splash request made before the SDK finished initializing. The init success callback
     * consumes it once and then sets it back to null.
     */
    private AdRequest splashParam;
    private boolean isFirstSplash = true;
    /**
     * Load requests queued while the SDK is not initialized, keyed by position id. A second
     * request for the same position id replaces the first, so only the latest one is replayed.
     */
    private Map<String, AdRequest> adParamMap = new HashMap<>();

    public static VivoAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager();
        }
        return mInstance;
    }

    /**
     * Passes the same request to every agent so each one can drop its own entry. Interstitial and
     * reward video agents use removeAd, and the others use clearTimeOutAd. Every agent field is
     * dereferenced, so this throws if init() has not run.
     */
    public void clearTimeOutAd(AdRequest param) {
        mVivoAgent.clearTimeOutAd(param);
        mVivoSplashAgent.clearTimeOutAd(param);
        mVivoNativeAgent.clearTimeOutAd(param);
        mVivoNativeMAgent.clearTimeOutAd(param);
        mVivoIconAgent.clearTimeOutAd(param);
        mVivoPlaqueAgent.removeAd(param);
        mVivoVideoAgent.removeAd(param);
    }

    public void closeAD(AdRequest param) {
        String type = param.getType();
        Log.i(SecondaryStringDecoder.decode(new byte[]{}, 47), TAG + StringDecoder.decode(new byte[]{}, 123) + type + SecondaryStringDecoder.decode(new byte[]{}, 132) + param.getId());
        // 先按hashCode匹配，再用equals确认广告类型
        int typeIndex;
        // The index chosen here picks the close call in the next switch. An unknown type, or a
        // hash that matches but fails the equals check, gives -1, and nothing is closed.
        switch (type.hashCode()) {
            case -1396342996:
                typeIndex = type.equals(SecondaryStringDecoder.decode(new byte[]{}, 143)) ? 0 : -1;
                break;
            case -985760068:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 221)) ? 1 : -1;
                break;
            case 3226745:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 130)) ? 4 : -1;
                break;
            case 112202875:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 201)) ? 3 : -1;
                break;
            case 433879839:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 221)) ? 2 : -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        // Indexes 1 and 2 both release through the interstitial agent. There is no case for splash
        // or native types, so closing those is a no-op here.
        switch (typeIndex) {
            case 0:
                mVivoAgent.closeBanner(param);
                break;
            case 1:
            case 2:
                mVivoPlaqueAgent.releaseAd(param);
                break;
            case 3:
                mVivoVideoAgent.releaseAd(param);
                break;
            case 4:
                mVivoIconAgent.closeIconAd(param);
                break;
            default:
                break;
        }
    }

    /**
     * Always returns true. Calling it again replaces all agents and registers another lifecycle
     * listener and init callback.
     */
    public boolean init() {
        mVivoAgent = new VivoBannerAgent();
        mVivoNativeAgent = new ActivityProvider();
        mVivoNativeMAgent = new ActivityProvider();
        mVivoIconAgent = new FloatIconAdManager();
        mVivoSplashAgent = new VivoSplashAdapter();
        mVivoPlaqueAgent = new InterstitialAdManager();
        mVivoVideoAgent = new RewardVideoManager();

        //监听当前的Activity发生变化
        AdHost.obtain().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the activity that AdHost currently reports as its own forwards events.
                // Lifecycle changes of any other activity are ignored.
                if (AdHost.obtain().getActivity() == activity) {
                    onDestroy();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (AdHost.obtain().getActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (AdHost.obtain().getActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });

        AdManagerInstance.getInstance().setInitCallback(new AdManagerInstance.InitCallback() {
            @Override
            public void onSuccess() {
                // The pending splash is served first, before the queued loads. Its type string
                // picks the dedicated splash adapter or the native agent used for splash-style
                // messages.
                if (splashParam != null) {
                    if (TextUtils.equals(splashParam.getType(), SecondaryStringDecoder.decode(new byte[]{}, 177))) {
                        mVivoSplashAgent.loadSplash(splashParam.getPosId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    splashParam = null;
                }
                // Each queued request goes back through loadAD. The SDK now reports success, so
                // the requests are dispatched rather than queued again. Null values are skipped.
                for (Map.Entry<String, AdRequest> entry : adParamMap.entrySet()) {
                    AdRequest param = entry.getValue();
                    if (param != null) {
                        loadAD(param);
                    }
                }
                // Clearing after the loop keeps a replayed request from being loaded a second time
                // on a later success callback.
                adParamMap.clear();
            }
        });

        return true;
    }

    /**
     * Starts SDK init with the source's app id only when the SDK has not already reported success.
     * Completion arrives through the callback registered in init().
     */
    public void initSDK(AdSource adSource) {
        if (!AdManagerInstance.getInstance().isInitSuccess()) {
            String appKey = adSource.getAppId();
            AdManagerInstance.getInstance().init(AdHost.obtain().getApplication(), appKey);
        }
    }

    /**
     * A null request is ignored. Before the SDK is ready, the request is parked in adParamMap by
     * position id and replayed later by the init success callback.
     */
    public void loadAD(AdRequest param) {
        if (param == null) return;
        if (!AdManagerInstance.getInstance().isInitSuccess()) {
            // SDK未初始化完成，先缓存请求，初始化成功后再加载
            Log.i(StringDecoder.decode(new byte[]{}, 29), TAG + SecondaryStringDecoder.decode(new byte[]{}, 32) + param.getType());
            adParamMap.put(param.getPosId(), param);
            return;
        }
        String type = param.getType();
        Log.i(SecondaryStringDecoder.decode(new byte[]{}, 40), TAG + StringDecoder.decode(new byte[]{}, 182) + type);
        // 先按hashCode匹配，再用equals确认广告类型
        int typeIndex = 10;
        switch (type.hashCode()) {
            case -2143881299:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 215)) ? 4 : -1;
                break;
            case -1733298371:
                typeIndex = type.equals(SecondaryStringDecoder.decode(new byte[]{}, 116)) ? 3 : -1;
                break;
            case -1643404568:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 42)) ? 6 : -1;
                break;
            case -1396342996:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 235)) ? 1 : -1;
                break;
            case -985760068:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 175)) ? 7 : -1;
                break;
            case -895866265:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 36)) ? 0 : -1;
                break;
            case 108417:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 240)) ? 2 : -1;
                break;
            case 3226745:
                typeIndex = type.equals(SecondaryStringDecoder.decode(new byte[]{}, 21)) ? 11 : -1;
                break;
            case 112202875:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 55)) ? 9 : -1;
                break;
            case 115328330:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 199)) ? 5 : -1;
                break;
            case 433879839:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 200)) ? 8 : -1;
                break;
            case 2027751386:
                if (!type.equals(StringDecoder.decode(new byte[]{}, 188))) {
                    typeIndex = -1;
                }
                break;
            default:
                typeIndex = -1;
                break;
        }
        // Index 0 loads nothing through an agent and only flags the request as requested and
        // loading. Indexes 2 to 4 share the native agent, 5 and 6 use the second native agent, and
        // 7 and 8 use the interstitial agent.
        switch (typeIndex) {
            case 0:
                param.markRequested();
                param.markLoading();
                break;
            case 1:
                mVivoAgent.loadBanner(param);
                break;
            case 2:
            case 3:
            case 4:
                mVivoNativeAgent.loadMsg(param);
                break;
            case 5:
            case 6:
                mVivoNativeMAgent.loadMsg(param);
                break;
            case 7:
            case 8:
                mVivoPlaqueAgent.loadAd(param);
                break;
            case 9:
                mVivoVideoAgent.loadAd(param);
                break;
            case 11:
                mVivoIconAgent.loadIconAD(param);
                break;
            default:
                break;
        }
    }

    /**
     * Lets the reward video agent consume the back press. The caller gets its answer unchanged.
     */
    public boolean onBackPressed() {
        return mVivoVideoAgent.handleBackPressed();
    }

    /**
     * Only the first native agent and the icon agent have destroy hooks called. The other agents
     * are left as they are.
     */
    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * Runs from the lifecycle listener when the host activity pauses. It pauses the video, splash
     * and both native agents in the same order that onResume resumes them.
     */
    public void onPause() {
        LogUtils.logInfo(SecondaryStringDecoder.decode(new byte[]{}, 68), TAG + StringDecoder.decode(new byte[]{}, 93));
        mVivoVideoAgent.pause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
        
    }

    public void onResume() {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 178), TAG + StringDecoder.decode(new byte[]{}, 132));
        mVivoVideoAgent.resume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    public void openAD(AdRequest param, AdShowParams adShowParams) {
        String type = param.getType();
        Log.i(StringDecoder.decode(new byte[]{}, 63), TAG + SecondaryStringDecoder.decode(new byte[]{}, 147) + type + SecondaryStringDecoder.decode(new byte[]{}, 116) + param.getId());
        // 先按hashCode匹配，再用equals确认广告类型
        int typeIndex = 4;
        switch (type.hashCode()) {
            case -1643404568:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 187)) ? 1 : -1;
                break;
            case -1396342996:
                typeIndex = type.equals(SecondaryStringDecoder.decode(new byte[]{}, 19)) ? 2 : -1;
                break;
            case -985760068:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 171)) ? 3 : -1;
                break;
            case -895866265:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 219)) ? 0 : -1;
                break;
            case 3226745:
                typeIndex = type.equals(SecondaryStringDecoder.decode(new byte[]{}, 144)) ? 6 : -1;
                break;
            case 112202875:
                typeIndex = type.equals(StringDecoder.decode(new byte[]{}, 249)) ? 5 : -1;
                break;
            case 433879839:
                if (!type.equals(StringDecoder.decode(new byte[]{}, 219))) {
                    typeIndex = -1;
                }
                break;
            default:
                typeIndex = -1;
                break;
        }
        // Index 0 shows a splash by loading it through the splash adapter, passing the show params
        // so the adapter can display it. Index 1 opens it through the second native agent instead.
        switch (typeIndex) {
            case 0:
                mVivoSplashAgent.loadSplash(param.getPosId(), param, adShowParams);
                break;
            case 1:
                mVivoNativeMAgent.openSplash(param, adShowParams);
                break;
            case 2:
                mVivoAgent.openBanner(param, adShowParams);
                break;
            case 3:
            case 4:
                mVivoPlaqueAgent.showAd(param, adShowParams);
                break;
            case 5:
                mVivoVideoAgent.showAd(param, adShowParams);
                break;
            case 6:
                mVivoIconAgent.openIconAd(param, adShowParams);
                break;
            default:
                break;
        }
    }

    /**
     * Only acts while the SDK is not initialized. It stores the request for the init callback,
     * adds one extra entry to the request, and starts init with the request's app id. Once the SDK
     * is ready, the call does nothing, and the type argument is not read.
     */
    public void openSplash(AdRequest param, String type) {
        if (!AdManagerInstance.getInstance().isInitSuccess()) {
            splashParam = param;
            param.putParam(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 22));
            AdManagerInstance.getInstance().init(AdHost.obtain().getApplication(), param.getAppId());
        }
    }

    /**
     * Wraps the four arguments and two fixed entries in a new AdRequest. Before the SDK is ready,
     * the request becomes the pending splash and init starts with appId. Afterwards, height must
     * be non-null, since equals is called on it to choose the splash adapter or the native agent.
     */
    public void openSplash(String code, String appId, String width, String height) {
        HashMap<String, String> param = new HashMap<>();
        param.put(SecondaryStringDecoder.decode(new byte[]{}, 32), code);
        param.put(SecondaryStringDecoder.decode(new byte[]{}, 24), appId);
        param.put(SecondaryStringDecoder.decode(new byte[]{}, 73), width);
        param.put(SecondaryStringDecoder.decode(new byte[]{}, 209), height);
        param.put(StringDecoder.decode(new byte[]{}, 75), SecondaryStringDecoder.decode(new byte[]{}, 158));
        param.put(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 118));

        AdRequest adParam = new AdRequest(param);

        if (!AdManagerInstance.getInstance().isInitSuccess()) {
            splashParam = adParam;
            AdManagerInstance.getInstance().init(AdHost.obtain().getApplication(), appId);
            return;
        }

        if(height.equals(SecondaryStringDecoder.decode(new byte[]{}, 91))){
            mVivoSplashAgent.loadSplash(code, adParam, null);
        }else{
            // The second native agent is created on demand if init() never ran. The splash adapter
            // on the other branch has no such guard.
            if(mVivoNativeMAgent == null){
                mVivoNativeMAgent = new ActivityProvider();
            }
            mVivoNativeMAgent.loadMsg(adParam);
        }
    }
}
