/*
 * Forwards each channel call to one manager reference taken when the object is built, mostly as
 * one call per method with the arguments unchanged. Account lookup goes to the plugin registry
 * instead, and single-order reports are turned into lists. Four methods have empty bodies, so
 * state changes, start, set-state and named function calls do nothing on this channel. The object
 * keeps no state of its own beyond that reference.
 */
package com.vivo.unionsdk.impl;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.account.PayParams;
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

import java.util.List;
import com.vivo.sdkplugin.account.PluginRegistry;
import com.vivo.unionsdk.task.VivoUnionManager;

import java.util.Collections;

/** The legacy channel: hands each call to VivoUnionManager, which works through the vendor's client. */
public class SdkLegacyImpl implements SdkPlugin {
    /**
     * Read once at construction; every forwarding method below uses this same reference.
     */
    private final VivoUnionManager manager = VivoUnionManager.getInstance();

    @Override
    public void clear() {
        // Clearing the channel only asks the manager to release its context.
        manager.releaseContext();
    }

    /**
     * Empty: a state change needs no action on this channel.
     */
    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public PayParams getAccountInfo(String packageName) {
        // The account is looked up by package name in the plugin registry, not through the
        // manager; a package with no entry gets whatever the registry returns.
        return PluginRegistry.getInstance().findPluginByKey(packageName);
    }

    @Override
    public void jumpToGameCenter(Activity activity) {
        manager.openGameCenter(activity);
    }

    @Override
    public void payNow(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        // payNow maps to the manager's asynchronous pay, while pay below maps to its plain pay.
        manager.payAsync(activity, payInfo, payCallback);
    }

    @Override
    public String getAppIdValue() {
        return manager.getAppId();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void setState(int state) {
    }

    @Override
    public void openClientPage(Activity activity) {
        manager.openAccountCenter(activity);
    }

    @Override
    public void fillRealName(Activity activity, FillRealNameCallback callback) {
        manager.realNameAuth(activity, callback);
    }

    @Override
    public void signPay(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
        manager.signPay(activity, signPayInfo, callback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        manager.login(activity, callback);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback callback) {
        manager.exit(activity, callback);
    }

    @Override
    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        manager.pay(activity, payInfo, callback);
    }

    @Override
    public void payWithCurrency(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int currencyType) {
        // The currency type goes through unchanged; this class checks no range.
        manager.payWithType(activity, payInfo, callback, currencyType);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        manager.queryRealNameInfo(activity, callback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        manager.recharge(activity, rechargeInfo, callback);
    }

    @Override
    public void invokeFunction(Activity activity, String functionName, String functionParams, String category, String tag) {
    }

    @Override
    public void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        manager.setMissOrderHandler(context, handler);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        manager.setSecretaryHandler(context, handler);
    }

    @Override
    public void queryOrderResult(Context context, String orderToken, String orderNo, VivoCallback callback) {
        // The order token and number go to the manager's account-info query along with the
        // callback.
        manager.queryAccountInfo(context, orderToken, orderNo, callback);
    }

    @Override
    public void init(Context context, String appId, boolean debugMode, VivoConfigInfo configInfo) {
        // Initialisation goes straight to the manager with the same app id, debug flag and
        // options.
        manager.init(context, appId, debugMode, configInfo);
    }

    @Override
    public void getVibrateStatus(VibrateStatusCallback callback) {
        // Only registers the callback with the manager; no status is read here.
        manager.setVibrateStatusCallback(callback);
    }

    @Override
    public void getCommunityStatus(VivoCommunityCallback callback) {
        manager.openCommunity(callback);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        manager.jump(jumpType);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        manager.reportRoleInfo(roleInfo);
    }

    @Override
    public void reportOrderComplete(String orderNo) {
        // A single order becomes an immutable one-element list and auto-report is fixed to false,
        // so this matches reportOrderListComplete(list, false).
        manager.reportMissOrders(Collections.singletonList(orderNo), false);
    }

    @Override
    public void reportOrderListComplete(List orders, boolean autoReport) {
        // The caller's list and flag go through unchanged.
        manager.reportMissOrders(orders, autoReport);
    }
}
