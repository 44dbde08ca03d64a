/*
 * Implements SdkPlugin by forwarding account work to the AccountManager singleton and payment to
 * the PayManager singleton. It answers several queries with fixed values and sends usage reports
 * through ReportHelper. init must run first: it stores the context, app id and start time, and
 * creates the main-thread handler that other methods rely on. registerMissOrderEventHandler throws
 * without that context, and reportOrderComplete throws without the order handler it creates.
 * Listeners and tasks of this package reach the private state through the static accessors at the
 * end.
 */
package com.vivo.unionsdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.account.PayParams;
import com.vivo.sdkplugin.order.OrderHandler;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.ThreadHelper;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.task.AccountManager;
import com.vivo.unionsdk.utils.ActivityReporter;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;
import java.util.List;

import stringguard.runtime.support.codec.decode.StringDecoder;
import stringguard.runtime.support.codec.decode.StringDecoder2;

public class SdkImpl implements SdkPlugin {
    /**
     * Set by init and still null before it. While it is null, registerMissOrderEventHandler throws
     * and the report calls receive null.
     */
    private Context context;
    private String appId;
    /**
     * Bound to the context's main looper in init, and until then postToMainThread drops every
     * runnable.
     */
    private Handler mainHandler;
    /**
     * Clock time in milliseconds at the latest init, read by ExitConfirmListener through
     * getStartTime to compute session length.
     */
    private long startTime;
    /**
     * Created by registerMissOrderEventHandler. While it is null, reportOrderComplete throws and
     * reportOrderListComplete does nothing.
     */
    private OrderHandler missOrderHandler;

    /**
     * Posts to the main thread only once init has created the handler; before that the runnable is
     * dropped with no error.
     */
    private void postToMainThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public PayParams getAccountInfo(String orderNo) {
        return AccountManager.getInstance().getLoginInfo();
    }

    @Override
    public void jumpToGameCenter(Activity activity) {
        // The calling app's package name goes in under two keys and is also passed to JumpUtils as
        // its own argument.
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.instanceRegistry(new byte[]{}, 196), StringDecoder.timer(new byte[]{}, 51));
        params.put(StringDecoder.timer(new byte[]{}, 95), activity.getPackageName());
        params.put(StringDecoder2.instanceRegistry(new byte[]{}, 204), activity.getPackageName());
        params.put(StringDecoder.timer(new byte[]{}, 168), StringDecoder2.instanceRegistry(new byte[]{}, 6));
        params.put(StringDecoder.timer(new byte[]{}, 252), StringDecoder.timer(new byte[]{}, 38));
        JumpUtils.jumpToGameCenter(activity, StringDecoder2.instanceRegistry(new byte[]{}, 155), activity.getPackageName(), params);
    }

    @Override
    public void payNow(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        Logger.error(StringDecoder2.instanceRegistry(new byte[]{}, 228), StringDecoder.timer(new byte[]{}, 171));
    }

    @Override
    public String getAppIdValue() {
        return appId;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void setState(int state) {

    }

    @Override
    public void openClientPage(Activity activity) {
        // Hands a JumpTask bound to this instance and the activity to ThreadHelper instead of
        // running it inline.
        ThreadHelper.post(new JumpTask(this, activity));
    }

    @Override
    public void fillRealName(Activity activity, FillRealNameCallback fillRealNameCallback) {
        // The same status 5 goes into the report event and to the callback, so the two agree.
        ReportHelper.reportEvent(context, StringDecoder.timer(new byte[]{}, 4), String.valueOf(5));
        fillRealNameCallback.onRealNameStatus(5);
    }

    @Override
    public void signPay(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback payResultCallback) {
        Logger.error(StringDecoder.timer(new byte[]{}, 212), StringDecoder2.instanceRegistry(new byte[]{}, 19));
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback loginCallback) {
        AccountManager.getInstance().registerCallback(activity, loginCallback);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback exitCallback) {
        // A null activity or a null callback turns exit into a no-op: no dialog appears and no
        // callback fires.
        if (activity != null && exitCallback != null) {
            // The negative button goes to ExitCancelListener and the positive one to
            // ExitConfirmListener, both holding this instance and the game's callback. Since back
            // presses and outside taps cannot dismiss the dialog, only one of the two buttons ends
            // it.
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(StringDecoder2.instanceRegistry(new byte[]{}, 189)).setNegativeButton(StringDecoder.timer(new byte[]{}, 51), new ExitCancelListener(this, exitCallback))
                    .setPositiveButton(StringDecoder.timer(new byte[]{}, 161), new ExitConfirmListener(this, exitCallback)).setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        PayManager.getInstance().pay(activity, payInfo, payCallback);
    }

    @Override
    public void payWithCurrency(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int currencyType) {
        PayManager.getInstance().payWithCode(activity, payInfo, payCallback, currencyType);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback accountInfoCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Identifier and auth token are added only when the plugin info parses; otherwise the
        // request carries just the parameters ActivityReporter appends.
        PayParams pluginInfo = CookieHelper.parsePluginInfo(SdkConfig.PLUGIN_INFO_KEY);
        if (pluginInfo != null) {
            params.put(StringDecoder.timer(new byte[]{}, 108), pluginInfo.getIdentifier());
            params.put(StringDecoder2.instanceRegistry(new byte[]{}, 83), pluginInfo.getAuthToken());
        }

        ActivityReporter.appendParams(activity, params);
        // The reply is parsed by RealNameInfoParser, which skips the result-code check, and the
        // result reaches the game through RealNameInfoListener.
        HttpRequest.request(StringDecoder2.instanceRegistry(new byte[]{}, 205), params, new RealNameInfoListener(this, accountInfoCallback), new RealNameInfoParser(this));
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback rechargeCallback) {
        // Every recharge is answered at once with code -11 and no result data.
        rechargeCallback.onVivoPayResult(-11, null);
    }

    @Override
    public void invokeFunction(Activity activity, String functionName, String functionParams, String category, String tag) {

    }

    @Override
    public void registerMissOrderEventHandler(Context context, MissOrderEventHandler callback) {
        // Checks the context stored by init rather than the argument, and the new handler is built
        // on that stored context.
        if (this.context == null) {
            throw new RuntimeException(StringDecoder.timer(new byte[]{}, 77));
        } else {
            missOrderHandler = new OrderHandler(this.context, callback);
            // Registering a miss-order handler also switches PayManager into test mode.
            PayManager.getInstance().setTestMode(true);
        }
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler callback) {
        if (callback == null) {
            // A null callback throws; any other callback is told at once that the secretary is
            // disabled, with code 4.
            throw new RuntimeException(StringDecoder.timer(new byte[]{}, 91));
        } else {
            callback.onSecretaryEnable(false, 4);
        }
    }

    @Override
    public void queryOrderResult(Context context, String orderToken, String orderNo, VivoCallback vivoCallback) {

    }

    @Override
    public void init(Context context, String appId, boolean debugMode, VivoConfigInfo configInfo) {
        // AccountManager is initialised before this instance's fields, so if that call throws,
        // context, handler, app id and start time stay unset.
        AccountManager.getInstance().init(context, appId, debugMode, configInfo);
        this.context = context;
        // From here on postToMainThread delivers its runnables instead of dropping them.
        mainHandler = new Handler(this.context.getMainLooper());
        this.appId = appId;
        // A second init resets this, so the session length on exit counts from the latest init.
        startTime = System.currentTimeMillis();
        HashMap<String, String> data = new HashMap<>();
        String startTimeStr = String.valueOf(startTime);
        data.put(StringDecoder.timer(new byte[]{}, 87), startTimeStr);
        data.put(StringDecoder2.instanceRegistry(new byte[]{}, 49), StringDecoder2.instanceRegistry(new byte[]{}, 187));
        data.put(StringDecoder.timer(new byte[]{}, 163), StringDecoder2.instanceRegistry(new byte[]{}, 230));
        // Report type 1 with the package name, the counterpart of the end record
        // ExitConfirmListener sends.
        ReportHelper.report(data, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    public void getVibrateStatus(VibrateStatusCallback callback) {
        // Every caller receives status 3.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void getCommunityStatus(VivoCommunityCallback bbkCommunityCallback) {
        // Every caller is told there is no community, with two empty strings.
        bbkCommunityCallback.onCommunityResult(false, "", "");
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // Every jump type shows the same short toast, using the context stored by init.
        Toast.makeText(context, StringDecoder2.instanceRegistry(new byte[]{}, 242), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {

    }

    @Override
    public void reportOrderComplete(String orderNo) {
        // Throws unless registerMissOrderEventHandler has run. The report below is still sent even
        // when the posted task is dropped because init never created the handler.
        if (missOrderHandler == null) {
            throw new RuntimeException(StringDecoder.timer(new byte[]{}, 125));
        } else {
            postToMainThread(new OrderCompleteTask(this, orderNo));
            ReportHelper.reportEvent(context, StringDecoder.timer(new byte[]{}, 70), StringDecoder2.instanceRegistry(new byte[]{}, 188));
        }
    }

    @Override
    public void reportOrderListComplete(List paramsList, boolean flag) {
        if (missOrderHandler != null) {
            // The task goes to the main thread, while the report below is built here on the
            // calling thread.
            postToMainThread(new OrderListCompleteTask(this, paramsList));
            StringBuilder sb = new StringBuilder();

            // Puts the separator between entries but not after the last one, so ["a","b"] gives a,
            // separator, b. Each entry is cast to String, so any other type throws
            // ClassCastException after the task has already been posted.
            for (int i = 0; i < paramsList.size(); ++i) {
                sb.append((String) paramsList.get(i));
                if (i < paramsList.size() - 1) {
                    sb.append(StringDecoder2.instanceRegistry(new byte[]{}, 167));
                }
            }

            // An empty list, or one whose entries are all empty strings, skips the report; flag
            // picks one of two values for the event.
            if (!TextUtils.isEmpty(sb.toString())) {
                ReportHelper.reportEvent(context, StringDecoder.timer(new byte[]{}, 85), flag ? StringDecoder2.instanceRegistry(new byte[]{}, 41) : StringDecoder2.instanceRegistry(new byte[]{}, 244), sb.toString());
            }
        }
    }

    // Accessors used by the listeners and tasks of this package.
    public static Context getContext(SdkImpl impl) {
        return impl.context;
    }

    public static long getStartTime(SdkImpl impl) {
        return impl.startTime;
    }

    public static String getAppId(SdkImpl impl) {
        return impl.appId;
    }

    public static OrderHandler getMissOrderHandler(SdkImpl impl) {
        return impl.missOrderHandler;
    }
}
