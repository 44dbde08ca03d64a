/*
 * Runs one payment at a time through an external client and hands its result back to the caller.
 * pay and payWithCode clear the previous state, then build a parameter map from the pay info, the
 * stored channel info, the app name and the test-mode flag. They turn that map into an order URL,
 * keep it, open it in the client and report a start event. setPayResult records the outcome, and
 * resumePayment reopens the same URL while counting each reopen. handleResult absorbs one return
 * for each counted reopen, then delivers the result to the callback, reports it and clears the
 * state.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.account.PayParams;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.task.AccountManager;
import com.vivo.unionsdk.utils.ActivityReporter;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.Logger;

import java.util.Map;

import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92_2;
import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a_2;

/**
 * Used as a process-wide singleton, so every field below is shared by all callers of getInstance.
 */
public class PayManager {
    /**
     * Holds the account identifiers copied into each order; it survives reset and is cleared only
     * by release.
     */
    private ChannelInfo channelInfo;
    /**
     * True from the moment an order URL is opened until handleResult or release calls reset.
     */
    private boolean paying;
    /**
     * Counts reopens by resumePayment that handleResult has not yet absorbed.
     */
    private int pendingCount;
    private static PayManager instance = null;
    private boolean testMode = false;
    /**
     * Holds the last built order URL so resumePayment can open it again.
     */
    private String orderString = null;
    private VivoPayCallback callback = null;
    private VivoPayInfo payInfo = null;
    /**
     * Stays null until setPayResult runs; handleResult builds a fallback result when it is still
     * null.
     */
    private OrderResultInfo resultInfo = null;

    /**
     * The synchronized modifier and the inner block both lock the PayManager class monitor, so at
     * most one instance is ever created.
     */
    public static synchronized PayManager getInstance() {
        PayManager payManager;
        synchronized (PayManager.class) {
            if (instance == null) {
                instance = new PayManager();
            }
            payManager = instance;
        }
        return payManager;
    }

    /**
     * A null argument returns early, leaving both the current channel info and the account login
     * info unchanged.
     */
    public void setChannelInfo(PayParams params) {
        if (params == null) {
            return;
        }
        this.channelInfo = new ChannelInfo(params.getOpenId(), params.getOpenId(), params.getSystemId());
        AccountManager.getInstance().setLoginInfo(params);
    }

    /**
     * Replaces the channel info with whatever the cookie parser returns for the given text.
     */
    public void restoreChannelInfo(String cookieText) {
        this.channelInfo = CookieHelper.parseCookieInfo(cookieText);
    }

    /**
     * Clears the order state and the channel info; the callback and the test-mode flag are kept.
     */
    public void release() {
        reset();
        this.channelInfo = null;
    }

    /**
     * Clears one payment's state but leaves the callback, channelInfo and testMode untouched; pay
     * overwrites the callback itself.
     */
    private void reset() {
        this.paying = false;
        this.resultInfo = null;
        this.orderString = null;
        this.payInfo = null;
        this.pendingCount = 0;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isPaying() {
        return this.paying;
    }

    /**
     * Ignored unless a payment has stored both its pay info and its callback. The price always
     * comes from the stored pay info, not from the caller.
     */
    public void setPayResult(int resultCode, String cpOrderNumber, String transNo) {
        if (this.payInfo != null && this.callback != null) {
            String tag = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 12);
            Logger.d(tag, u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 242) + resultCode + u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 218) + cpOrderNumber + u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 10) + transNo);
            this.resultInfo = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(cpOrderNumber).productPrice(this.payInfo.getOrderAmount()).resultCode(resultCode).build();
        }
    }

    /**
     * Reopens the stored URL only if an order URL exists and pay info is set. For example, two
     * resumes raise pendingCount to 2, so the first two handleResult calls only decrement it and
     * the third delivers the result.
     */
    public void resumePayment(Activity activity) {
        if (!TextUtils.isEmpty(this.orderString) && this.payInfo != null) {
            this.pendingCount++;
            AccountManager.getInstance().openUrlInClient(activity, this.orderString, 1);
        }
    }

    /**
     * Calls reset first, so any result or pending count from an earlier payment cannot leak into
     * this one.
     */
    public void pay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        reset();
        this.callback = callback;
        this.payInfo = vivoPayInfo;
        ReportHelper.reportPay(activity, vivoPayInfo);
        Map<String, String> map = vivoPayInfo.toMapParams();
        map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 235), u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 123));
        map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 34), vivoPayInfo.getOrderAmount());
        map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 47), vivoPayInfo.getProductDesc());
        map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 72), u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 236));
        // Picks between two fixed entries depending on whether the pay info already carries a
        // transaction number.
        if (TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 97), u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 123));
        } else {
            map.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 10), u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 19));
        }
        // Adds nothing when no channel info has been set or restored.
        fillChannelInfo(map);
        String appName = AppUtils.getAppName((Context) activity);
        map.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 107), appName);
        map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 159), u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 12));
        // The test-mode flag selects one of two fixed values for the same key.
        map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 137), this.testMode ? u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 101) : u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 112));
        Map<String, String> extras = vivoPayInfo.getExtraMap();
        // A null extra map is skipped; otherwise one entry from it is copied into the parameters
        // only when the map holds the checked key.
        if (extras != null && extras.containsKey(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 157))) {
            String bkUrl = extras.get(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 192));
            map.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 51), bkUrl);
        }
        String orderString = ActivityReporter.buildUrl(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 6), map);
        this.orderString = orderString;
        // The paying flag is set before the client opens, so isPaying is already true while the
        // client runs.
        this.paying = true;
        AccountManager.getInstance().openUrlInClient(activity, orderString, 1);
        Context app = activity.getApplicationContext();
        // The application context is used so the report does not hold on to the activity.
        reportStart(app);
    }

    /**
     * Builds the order the same way as pay, with different fixed entries and with payType added as
     * a decimal string, so 3 becomes "3".
     */
    public void payWithCode(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback, int payType) {
        reset();
        this.callback = callback;
        this.payInfo = vivoPayInfo;
        ReportHelper.reportPay(activity, vivoPayInfo);
        Map<String, String> map = vivoPayInfo.toMapParams();
        map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 132), u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 31));
        map.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 185), String.valueOf(payType));
        map.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 136), vivoPayInfo.getOrderAmount());
        map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 27), vivoPayInfo.getProductDesc());
        map.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 5), u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 14));
        if (TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 251), u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 124));
        } else {
            map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 225), u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 51));
        }
        fillChannelInfo(map);
        String appName = AppUtils.getAppName((Context) activity);
        map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 83), appName);
        map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 107), u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 188));
        // map2 is the same map object as map, so the entry put through it ends up in the URL built
        // below.
        Map map2 = map;
        String keyStr = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 176);
        String str = this.testMode ? u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 108) : u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 249);
        map2.put(keyStr, str);
        String orderString = ActivityReporter.buildUrl(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 142), map);
        this.orderString = orderString;
        this.paying = true;
        AccountManager.getInstance().openUrlInClient(activity, orderString, 1);
        Context app = activity.getApplicationContext();
        reportStart(app);
    }

    /**
     * Relies on the pay info and the callback that pay or payWithCode stored.
     */
    public void handleResult(Context context) {
        // Returns from resumed payments are consumed before the result is delivered
        int i = this.pendingCount;
        if (i > 0) {
            this.pendingCount = i - 1;
            return;
        }
        // No result was recorded, so one is built from the pay info with result code -1.
        if (this.resultInfo == null) {
            this.resultInfo = new OrderResultInfo.Builder().transNo(this.payInfo.getTransNo()).cpOrderNumber(this.payInfo.getCpOrderNo()).productPrice(this.payInfo.getOrderAmount()).resultCode(-1).build();
        }
        this.callback.onVivoPayResult(this.resultInfo.getResultCode(), this.resultInfo);
        reportResult(context, this.resultInfo.getResultCode(), this.payInfo.getTransNo());
        String str = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 227);
        Logger.d(str, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 108) + this.resultInfo.getResultCode() + u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 11) + this.resultInfo.getTransNo());
        // Clearing the state afterwards means a later return with no new payment finds no result
        // or pending count.
        reset();
    }

    /**
     * Sends the start event with one fixed argument.
     */
    private void reportStart(Context context) {
        String[] args = {u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 146)};
        ReportHelper.reportEvent(context, u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 113), args);
    }

    /**
     * The event arguments are a fixed marker, the result code as a string and the transaction
     * number, in that order.
     */
    private void reportResult(Context context, int resultCode, String transNo) {
        String[] args = {u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 120), String.valueOf(resultCode), transNo};
        ReportHelper.reportEvent(context, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 157), args);
    }

    /**
     * Copies the open id, uid and system id into the map under three fixed keys; it does nothing
     * if the map or the channel info is null.
     */
    private void fillChannelInfo(Map<String, String> map) {
        if (map != null && this.channelInfo != null) {
            String openId = this.channelInfo.getOpenId();
            map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 86), openId);
            String uid = this.channelInfo.getUid();
            map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 144), uid);
            String systemId = this.channelInfo.getSystemId();
            map.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 214), systemId);
        }
    }
}
