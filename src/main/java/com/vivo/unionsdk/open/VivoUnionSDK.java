package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.task.AuthSession;
import com.vivo.unionsdk.task.ReportController;
import com.vivo.unionsdk.task.SdkBootstrap;
import com.vivo.unionsdk.task.SdkConfig;

import java.util.List;

/** The game SDK's public entry: starts the SDK and hands the game's calls to its channel. */
public class VivoUnionSDK {

    /** Starts the SDK; the settings are kept for a later switch to the new channel. */
    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        SdkConfig.getInstance().init(context, appId, configInfo);
        SdkBootstrap.getInstance().startSdk(context, appId, isDebug, configInfo);
    }

    /** The privacy consent given after the start: the SDK goes on with the start that waited for it. */
    public static void onPrivacyAgreed(Context context) {
        ReportController.getInstance().start(context);
    }

    /** Registers the game's account callback with the channel in use. */
    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        SdkBootstrap.getInstance().getChannel().registerAccountCallback(activity, callback);
    }

    /** Opens the login: the channel's account page; its answer reaches the account callback. */
    public static void login(Activity activity) {
        SdkBootstrap.getInstance().getChannel().openClientPage(activity);
    }

    public static void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        SdkBootstrap.getInstance().getChannel().pay(activity, payInfo, callback);
    }

    public static void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        SdkBootstrap.getInstance().getChannel().recharge(activity, rechargeInfo, callback);
    }

    public static void signPay(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
        SdkBootstrap.getInstance().getChannel().signPay(activity, signPayInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        SdkBootstrap.getInstance().getChannel().exit(activity, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        SdkBootstrap.getInstance().getChannel().getRealNameInfo(activity, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        SdkBootstrap.getInstance().getChannel().registerMissOrderEventHandler(context, handler);
    }

    /** Tells the SDK that the game has delivered these missed orders. */
    public static void reportOrderComplete(List<String> orders, boolean autoReport) {
        SdkBootstrap.getInstance().getChannel().reportOrderListComplete(orders, autoReport);
    }

    /** Verifies the player for the game (the verification steps run with the vendor's client). */
    public static void authenticate(Activity activity, String clientId, AuthenticCallback callback) {
        AuthSession.getInstance().authenticate(callback, activity, clientId);
    }
}
