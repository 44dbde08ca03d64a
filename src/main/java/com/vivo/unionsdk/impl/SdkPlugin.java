/*
 * Declares the calls that a channel must answer, either by doing the work itself or by forwarding
 * it. Calls that show UI or start a flow take an Activity, while registrations, init and order
 * queries take a Context. Results come back through the callback objects rather than return
 * values; only getAccountInfo and getAppIdValue return data.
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

/** One channel of the game SDK (new: SdkImpl, legacy client: SdkLegacyImpl); the public calls go to it. */
public interface SdkPlugin {

    void clear();

    void onStateChanged(int state);

    /**
     * Keyed by package name; the legacy channel answers from its plugin registry.
     */
    PayParams getAccountInfo(String packageName);

    void jumpToGameCenter(Activity activity);

    void payNow(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    String getAppIdValue();

    /**
     * onStart, setState and onStateChanged carry no work in the legacy channel, so a caller cannot
     * rely on them having an effect there.
     */
    void onStart();

    void setState(int state);

    void openClientPage(Activity activity);

    void fillRealName(Activity activity, FillRealNameCallback callback);

    void signPay(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void exit(Activity activity, VivoExitCallback callback);

    void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * Like pay, with an extra currency type passed through to the implementation.
     */
    void payWithCurrency(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int currencyType);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void invokeFunction(Activity activity, String functionName, String functionParams, String category, String tag);

    void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void queryOrderResult(Context context, String orderToken, String orderNo, VivoCallback callback);

    void init(Context context, String appId, boolean debugMode, VivoConfigInfo configInfo);

    void getVibrateStatus(VibrateStatusCallback callback);

    void getCommunityStatus(VivoCommunityCallback callback);

    void jumpTo(VivoConstants.JumpType jumpType);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    /**
     * The single-order report; the legacy channel treats it as a one-element list with auto-report
     * off.
     */
    void reportOrderComplete(String orderNo);

    /**
     * Reports several delivered orders at once; autoReport is passed through to the
     * implementation.
     */
    void reportOrderListComplete(List orders, boolean autoReport);
}
