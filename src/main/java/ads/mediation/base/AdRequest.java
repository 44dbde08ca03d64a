package ads.mediation.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import adsdk.core.ads.vivo.RequestCallback;
import ads.mediation.core.base.AdManager;
import app.ads.banner.container.AdContainer;
import app.cache.timing.LogUtils;

/**
 * One ad request of the game: its values (type, id, placement...), the ad content attached to it,
 * and what the ad layer tells the game about it, each event in order (also written to the log).
 * The ad layer's parts know it under other names (AdSlot, AdData) and their own event names.
 */
public class AdRequest {
    private static final String TAG = "AdRequest";

    /** What happened to a request that has no id (the app's own splash): reported with its placement. */
    public enum Event {CLICK, FAILED, LOAD_END, READY, SHOW, COMPLETE, DISMISS, CLOSE, NO_AD}

    private final HashMap<String, String> params;
    private final long startTime = System.currentTimeMillis();
    private final List<String> events = new ArrayList<>();
    private AdContainer container;
    private RequestCallback callback;

    public AdRequest(HashMap<String, String> params) {
        this.params = params;
    }

    public static void report(String name, Event event, String placementId) {
        LogUtils.logInfo(TAG, "report " + name + " " + event + " " + placementId);
    }

    /** The request's id; -1 when it has none (the app's own splash, which is reported by placement). */
    public int getId() {
        String id = params.get("id");
        return TextUtils.isEmpty(id) ? -1 : Integer.parseInt(id);
    }

    public String getType() {
        return params.get("type");
    }

    /** The ad network's placement (unit) id. */
    public String getPosId() {
        return params.get("posId");
    }

    public String getAppId() {
        return params.get("appId");
    }

    /** The game's name for the place where the ad shows. */
    public String getAdPosition() {
        return params.get("position");
    }

    public String getShowTag() {
        return params.get("showTag");
    }

    public String getLabel() {
        return params.get("label");
    }

    public String getSpec() {
        return params.get("spec");
    }

    public String getSource() {
        return params.get("source");
    }

    public String getOpenType() {
        return getParam("openType");
    }

    public int getOpenTypeCode() {
        String code = params.get("openTypeCode");
        return TextUtils.isEmpty(code) ? 0 : Integer.parseInt(code);
    }

    public String getContainerKey() {
        return params.get("containerKey");
    }

    public long getStartTime() {
        return startTime;
    }

    /** A value of the request, "" when it has none. */
    public String getParam(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    /** The request's values, to which the loaders add what they learn (an image's size). */
    public HashMap<String, String> getHeaders() {
        return params;
    }

    /** Takes the values of a newer request for the same ad. */
    public void update(AdRequest newer) {
        params.putAll(newer.params);
    }

    /** Attaches the loaded content; the ad is then kept by the ad manager until it is cleared. */
    public void attach(AdContainer container) {
        this.container = container;
        AdManager.getInstance().put(this);
        event("attach");
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public AdContainer getContainer() {
        return container;
    }

    /** What the ad layer told the game about this request, in order. */
    public List<String> getEvents() {
        return events;
    }

    private void event(String name, String... detail) {
        String text = detail.length == 0 ? name : name + " " + Arrays.toString(detail);
        events.add(text);
        LogUtils.logInfo(TAG, getType() + " #" + getId() + ": " + text);
    }

    public void markRequested() {
        event("markRequested");
    }

    public void markLoading() {
        event("markLoading");
    }

    public void markLoaded() {
        event("markLoaded");
    }

    public void markReady() {
        event("markReady");
    }

    public void markShown() {
        event("markShown");
    }

    public void resetState() {
        event("resetState");
    }

    public void loadAd() {
        event("loadAd");
    }

    public void show() {
        event("show");
    }

    public void dismiss() {
        event("dismiss");
    }

    public void release() {
        event("release");
    }

    public void destroy() {
        event("destroy");
    }

    public void onClosed() {
        event("onClosed");
    }

    public void handleShow() {
        event("handleShow");
    }

    public void handleClick() {
        event("handleClick");
    }

    public void reportReady() {
        event("reportReady");
    }

    public void reportShow() {
        event("reportShow");
    }

    public void reportClose() {
        event("reportClose");
    }

    public void recordClick() {
        event("recordClick");
    }

    public void recordClose() {
        event("recordClose");
    }

    public void notifyReady() {
        event("notifyReady");
    }

    public void notifyLoaded() {
        event("notifyLoaded");
    }

    public void notifyShow() {
        event("notifyShow");
    }

    public void notifyShown() {
        event("notifyShown");
    }

    public void notifyClick() {
        event("notifyClick");
    }

    public void notifyClicked() {
        event("notifyClicked");
    }

    public void notifyClosed() {
        event("notifyClosed");
    }

    public void notifyRewarded() {
        event("notifyRewarded");
    }

    public void fail(String code, String message) {
        event("fail", code, message);
    }

    public void setError(String code, String message) {
        event("setError", code, message);
    }

    public void reportFailed(String code, String message) {
        event("reportFailed", code, message);
    }

    public void reportLoadFailed(String code, String message) {
        event("reportLoadFailed", code, message);
    }

    public void notifyVideoError(String code, String message) {
        event("notifyVideoError", code, message);
    }

    public void reportError(String code, String message, String sdkCode, String sdkMessage) {
        event("reportError", code, message, sdkCode, sdkMessage);
    }

    public void onFailed(String code, String message, String sdkCode, String sdkMessage) {
        event("onFailed", code, message, sdkCode, sdkMessage);
    }

    public void reportFail(String code, String message, String sdkCode, String sdkMessage) {
        event("reportFail", code, message, sdkCode, sdkMessage);
    }

    public void notifyFail(String code, String message, String sdkCode, String sdkMessage) {
        event("notifyFail", code, message, sdkCode, sdkMessage);
    }

    public void notifyAdFailed(String code, String message, String sdkCode, String sdkMessage) {
        event("notifyAdFailed", code, message, sdkCode, sdkMessage);
    }

    public void notifyLoadFailed(String code, String message, String sdkCode, String sdkMessage) {
        event("notifyLoadFailed", code, message, sdkCode, sdkMessage);
    }

    public void notifyShowError(String code, String message, String sdkCode, String sdkMessage) {
        event("notifyShowError", code, message, sdkCode, sdkMessage);
    }

    public void notifyNoAd(String code, String message, String sdkCode, String sdkMessage) {
        event("notifyNoAd", code, message, sdkCode, sdkMessage);
    }

    public void notifyFailure(String code, String message, String sdkCode, String sdkMessage) {
        event("notifyFailure", code, message, sdkCode, sdkMessage);
    }
}
