/*
 * Base class for an ad-network plugin that takes ad requests and sends each one, by its type
 * string, to one of six agent fields that handles that ad format. loadAD holds a request back
 * while the init agent is inactive or while a load delay is set, then passes it to route. closeAD,
 * openAD and clearTimeOutAd use the same compare-the-type dispatch for closing, reopening and
 * timeout cleanup. The agent fields are public and start as null here. A call whose agent is null
 * is dropped, and a type that matches no branch is reported through the request's fail method.
 */
package ads.mediation.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.codec.StringCodec;
import ads.codec.TextCodec;
import ads.mediation.agent.BaseAgent;
import ads.mediation.agent.PopupController;
import ads.mediation.agent.PopupDispatcher;
import ads.mediation.agent.PopupHandler;
import ads.mediation.agent.PopupLoader;
import ads.mediation.agent.PopupRegistry;
import ads.mediation.agent.PopupRenderer;
import ads.mediation.agent.PopupBase;
import app.cache.timing.LogUtils;
import app.cache.timing.ThreadHelper;

public abstract class AdPlugin {
    /**
     * Set once in the constructor from getLogTag and used as the tag for every log call in this
     * class.
     */
    public String TAG;
    public PopupController baseSplashAgent;
    /**
     * 广告的代理类
     */
    public PopupDispatcher baseIntersitialAgent;
    public PopupLoader baseBannerAgent;
    public PopupRenderer baseRewardVideoAgent;
    /**
     * Its active flag gates loadAD and loadAdSource. While it is false, loads are retried and
     * sources are dispatched to it.
     */
    public PopupHandler baseInitAgent;
    public PopupRegistry baseMsgAgent;
    /**
     * Extra wait before a load is routed; loadAD multiplies it by 1000. With 0, a load is routed
     * at once unless the init agent is pending.
     */
    private int delayLoadAdTime = 0;

    public AdPlugin() {
        // getLogTag can be overridden and is called from the constructor, so a subclass override
        // runs before that subclass's own field initializers.
        TAG = getLogTag();
    }

    public abstract String getName();


    public void loadAD(final AdRequest adData) {
        LogUtils.logInfo(TAG, TextCodec.decode(new byte[]{}, 139) + adData.getType());
        String adsType = adData.getType();
        // && binds tighter than ||, so this reads as (init agent present and inactive) or a delay
        // is set. A null init agent never blocks loading.
        if (baseInitAgent != null && !baseInitAgent.active || delayLoadAdTime != 0) {
            LogUtils.logInfo(TAG, adData.getLabel() + TextCodec.decode(new byte[]{}, 145) + adData.getType());
            // Captured at scheduling time so the runnable knows which of the two reasons deferred
            // this request.
            final boolean initPending = baseInitAgent != null && !baseInitAgent.active;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // A pending init re-enters loadAD, which checks active again, so the request
                    // polls every 2000 until the agent is active. A plain delay goes straight to
                    // route and is not delayed a second time.
                    if (initPending) {
                        loadAD(adData);
                    } else {
                        route(adsType, adData);
                    }
                }
            };
            long delay;
            if (initPending) {
                delay = 2000;
            } else {
                // For example, delayLoadAdTime 3 gives 3000. Init takes precedence, so a set delay
                // is applied only after the init agent becomes active and loadAD re-enters.
                delay = delayLoadAdTime * 1000;
            }
            ThreadHelper.runDelayed(r, delay);// 延后加载广告
        } else {
            route(adsType,adData);
        }
    }

    public boolean init(Activity activity) {
        return true;
    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    /**
     * 广告请求分发
     */
    private void route(String adsType, AdRequest adData) {
        // adsType is the receiver of equals, so a null type throws. The first matching branch
        // wins, and a matched type whose agent is null is dropped without a fail call.
        if (adsType.equals(TextCodec.decode(new byte[]{}, 192))) {
            if (baseMsgAgent != null) baseMsgAgent.register(adData);
        } else if (adsType.equals(StringCodec.decode(new byte[]{}, 168))) {
            if (baseBannerAgent != null) baseBannerAgent.preload(adData);
        } else if (adsType.equals(StringCodec.decode(new byte[]{}, 137))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.open(adData);
        } else if (adsType.equals(TextCodec.decode(new byte[]{}, 16))) {
            if (baseSplashAgent != null) baseSplashAgent.link(adData);
        } else if (adsType.equals(TextCodec.decode(new byte[]{}, 143))) {
            if (baseMsgAgent != null) baseMsgAgent.unregister(adData);
        } else if (adsType.equals(TextCodec.decode(new byte[]{}, 231))) {
            if (baseMsgAgent != null) baseMsgAgent.notifyShown(adData);
        } else if (adsType.equals(StringCodec.decode(new byte[]{}, 157))) {
            if (baseMsgAgent != null) baseMsgAgent.notifyHidden(adData);
        } else if (adsType.equals(StringCodec.decode(new byte[]{}, 53))) {
            if (baseRewardVideoAgent != null) baseRewardVideoAgent.preload(adData);
        } else if (adsType.equals(StringCodec.decode(new byte[]{}, 4))) {
            if (baseMsgAgent != null) baseMsgAgent.refreshAll(adData);
        } else if (adsType.equals(StringCodec.decode(new byte[]{}, 220))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.show(adData);
        } else if (adsType.equals(TextCodec.decode(new byte[]{}, 20))) {
            if (baseMsgAgent != null) baseMsgAgent.notifyHidden(adData);
        } else {
            // An unmatched type is reported through the request's fail callback with an empty
            // first argument.
            adData.fail("", TextCodec.decode(new byte[]{}, 119));
        }
    }

    public void loadAdSource(AdSource adSource) {
        // Sources reach the init agent only while it is still inactive. Once it is active, or if
        // there is no init agent, the call does nothing. The Callback2 passed here overrides
        // nothing.
        if (baseInitAgent != null && !baseInitAgent.active) {
            baseInitAgent.dispatch(adSource, new PopupHandler.Callback2() {
            });
        }
    }

    /**
     * 加载并显示广告
     */
    public void loadAndShowAD(AdRequest adData) {

    }

    /**
     * 关闭广告
     */
    public void closeAD(AdRequest plfConfig) {
        // Uses the same first-match dispatch as route. The splash branch calls release without the
        // request, unlike every other branch.
        LogUtils.logInfo(TAG, TextCodec.decode(new byte[]{}, 191) + plfConfig.getType());
        String adsType = plfConfig.getType();
        if (adsType.equals(StringCodec.decode(new byte[]{}, 98))) {
            if (baseBannerAgent != null) baseBannerAgent.unload(plfConfig);
        } else if (adsType.equals(TextCodec.decode(new byte[]{}, 170))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.close(plfConfig);
        } else if (adsType.equals(TextCodec.decode(new byte[]{}, 82))) {
            if (baseSplashAgent != null) baseSplashAgent.release();
        } else if (adsType.equals(StringCodec.decode(new byte[]{}, 135))) {
            if (baseRewardVideoAgent != null) baseRewardVideoAgent.unpaint(plfConfig);
        } else if (adsType.equals(StringCodec.decode(new byte[]{}, 100))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.refresh(plfConfig);
        } else {
            plfConfig.fail("", TextCodec.decode(new byte[]{}, 94));
        }
    }

    /**
     * 恢复广告
     */
    public void openAD(AdRequest plfConfig, AdShowParams callback) {
        LogUtils.logInfo(TAG, TextCodec.decode(new byte[]{}, 67) + plfConfig.getType());
        String adsType = plfConfig.getType();
        // This type is accepted with no action and no fail call, unlike an unmatched type.
        if (adsType.equals(StringCodec.decode(new byte[]{}, 193))) {
            // 此类型不做处理
        } else if (adsType.equals(TextCodec.decode(new byte[]{}, 143))) {
            if (baseBannerAgent != null) baseBannerAgent.load(plfConfig, callback);
        } else if (adsType.equals(TextCodec.decode(new byte[]{}, 238))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.attach(plfConfig);
        } else if (adsType.equals(StringCodec.decode(new byte[]{}, 141))) {
            if (baseSplashAgent != null) baseSplashAgent.render(plfConfig, callback);
        } else if (adsType.equals(TextCodec.decode(new byte[]{}, 37))) {
            if (baseRewardVideoAgent != null) baseRewardVideoAgent.paint(plfConfig);
        } else if (adsType.equals(StringCodec.decode(new byte[]{}, 92))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.detach(plfConfig);
        } else {
            // Any other type fails the request, as in route and closeAD.
            plfConfig.fail("", TextCodec.decode(new byte[]{}, 218));
        }
    }

    /**
     * Each subclass must supply this check; no default exists here.
     */
    public abstract void checkAD(AdRequest plfConfig);

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    public String getLogTag() {
        return AdPlugin.class.getSimpleName();
    }


    public void setDelayLoadAdTime(int time) {
        // Read by loadAD at each call, so a change affects only later loads. Delays that are
        // already scheduled keep their value.
        delayLoadAdTime = time;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void onPause() {

    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * No native ad by default.
     */
    public PopupBase getNativeAd(AdRequest adData) {
        return null;
    }

    public void openSplash(String splashAdp, String blueVal, String famousVal, String timeoutVal) {
        if (baseSplashAgent != null) {
            // The init agent is handed to the splash agent before configure is called, so the
            // handler is already set during that call. Without a splash agent, only a debug line
            // is logged.
            baseSplashAgent.handler = baseInitAgent;
            baseSplashAgent.configure(splashAdp,blueVal,famousVal,timeoutVal);
        } else
            LogUtils.logDebug(TAG, TextCodec.decode(new byte[]{}, 63));
    }

    public void clearTimeOutAd(AdRequest adData) {
        LogUtils.logInfo(TAG, TextCodec.decode(new byte[]{}, 90) + adData.getType());
        String type = adData.getType();
        // Every agent field's type is assignable to BaseAgent, so one clearTimeOut call serves all
        // formats once a branch picks the field.
        BaseAgent agent;
        if (type.equals(StringCodec.decode(new byte[]{}, 211))) {
            agent = baseMsgAgent;
        } else if (type.equals(TextCodec.decode(new byte[]{}, 213))) {
            agent = baseMsgAgent;
        } else if (type.equals(TextCodec.decode(new byte[]{}, 154))) {
            agent = baseBannerAgent;
        } else if (type.equals(StringCodec.decode(new byte[]{}, 58))) {
            agent = baseIntersitialAgent;
        } else if (type.equals(StringCodec.decode(new byte[]{}, 128))) {
            agent = baseSplashAgent;
        } else if (type.equals(StringCodec.decode(new byte[]{}, 116))) {
            agent = baseMsgAgent;
        } else if (type.equals(StringCodec.decode(new byte[]{}, 172))) {
            agent = baseMsgAgent;
        } else if (type.equals(TextCodec.decode(new byte[]{}, 194))) {
            agent = baseMsgAgent;
        } else if (type.equals(StringCodec.decode(new byte[]{}, 79))) {
            agent = baseRewardVideoAgent;
        } else if (type.equals(TextCodec.decode(new byte[]{}, 92))) {
            agent = baseMsgAgent;
        } else if (type.equals(TextCodec.decode(new byte[]{}, 171))) {
            agent = baseIntersitialAgent;
        } else if (type.equals(StringCodec.decode(new byte[]{}, 10))) {
            agent = baseMsgAgent;
        } else if (type.equals(TextCodec.decode(new byte[]{}, 84))) {
            agent = baseMsgAgent;
        } else {
            adData.fail("", StringCodec.decode(new byte[]{}, 156));
            // The return is required because agent is unassigned on this path.
            return;
        }
        if (agent == null) return;
        // A null agent ends the call silently. clearTimeOut receives the request's spec, not the
        // request itself.
        agent.clearTimeOut(adData.getSpec());
    }
}
