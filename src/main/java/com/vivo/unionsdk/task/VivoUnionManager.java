/*
 * A process-wide singleton that a game calls to reach the account, pay, assist-view, real-name,
 * secretary and missed-order services. init stores the application context, app type and package,
 * builds the main-thread Handler and helpers, and starts the login controller. Most public calls
 * then become task objects posted to that Handler, while completeInit, once a ready result
 * arrives, sends launch, reconnect and restore commands to the server side and replays the one
 * call that was deferred for lack of login. Results come back through the on* methods, which look
 * up the stored callback by order number, callback url or a single field, notify it and drop it.
 * The static accessors at the end let task classes in this package read and write the private
 * state, so init must have run before any of them is used.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.account.PhoneMasker;
import com.vivo.sdkplugin.account.PayParams;
import com.vivo.sdkplugin.account.PluginRegistry;
import com.vivo.sdkplugin.commands.PayCallback;
import com.vivo.sdkplugin.commands.SignListener;
import com.vivo.sdkplugin.order.OrderHandler;
import com.vivo.unionsdk.ActivityMonitor;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.PackageInfoHelper;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.SdkInitializer;
import com.vivo.unionsdk.account.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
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
import com.vivo.unionsdk.plugin.LoginSession;
import com.vivo.unionsdk.plugin.PluginController;
import com.vivo.unionsdk.plugin.ServicePluginLauncher;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.obfuscation.strings.decoder.core.StringDecoder;
import app.obfuscation.strings.decoder.core.StringDecoder2;

public class VivoUnionManager {

  /**
   * Shared counter read by nextSequence; it starts at 0 and is incremented after each read, so the
   * first caller gets 0, the next 1, and so on.
   */
  private static int sequence;
  /**
   * Created lazily by getInstance and never replaced afterwards.
   */
  private static VivoUnionManager sInstance = null;
  /**
   * Created and started in init and null before it. Its getState drives checkLoginState, and its
   * getStrategy is the login session handed to CommandClient and tested in checkPendingOrders.
   */
  private PluginController loginManager;
  /**
   * Written only through setLoginPending; checkPendingOrders needs it true before it retries
   * showing the assist view.
   */
  private boolean loginPending = false;
  private Context appContext;
  /**
   * Starts true and is read only by completeInit and showAssistIfNeeded; when false, the assist
   * view is shown only if the plugin registry holds an entry for this package.
   */
  private boolean canSendCommands = true;
  /**
   * Number of assist-view retries made by checkPendingOrders; it only grows, and retries stop once
   * it reaches 5.
   */
  private int retryCount;
  /**
   * Taken from the config in init. Types 0 and 1 start the background monitor, type 0 also reports
   * foreground and background, type 1 fills pay fields from the plugin registry, type 2 copies
   * extUid, and requestLogout sends nothing for types 0 and 2.
   */
  private int appType;
  /**
   * Width at index 0 and height at index 1; filled by setIconSize or, on first need, from
   * PackageInfoHelper in showAssistIfNeeded.
   */
  private int[] iconSize;
  private boolean selfCheck = true;
  private String packageName;
  private String appId;
  /**
   * Activities currently shown, kept without duplicates; the assist view is offered while it is
   * non-empty and hidden once it empties.
   */
  private ArrayList activityStack = new ArrayList();
  private HashSet accountListeners = new HashSet();
  /**
   * The pending* fields hold the arguments of a call made before login was ready; completeInit
   * replays that call according to pendingAction.
   */
  private VivoPayCallback pendingPayCallback;
  private VivoPayInfo pendingPayInfo;
  private Activity pendingActivity;
  private String pendingCpOrder;
  private String pendingPayOrderId;
  private String pendingPayExtra;
  private int pendingPayMode;
  // 待执行的方法
  // -1 无
  // 0 openAccountCenter
  // 1 payAsync
  // 2 payWithMode
  // 3 recharge
  // 4 payCpOrder
  // 5 signPay
  // 6 startMissOrderMonitor
  private int pendingAction = -1;
  private VivoRechargeInfo pendingRechargeInfo;
  /**
   * One-shot: onRealNameInfo notifies it once and then clears it.
   */
  private VivoRealNameInfoCallback realNameInfoCallback;
  private SignPayInfo pendingSignInfo;
  private SignPayResultCallback pendingSignCallback;
  /**
   * Set only through setCurrentActivity; used to judge orientation and as the source for forum
   * jumps, and may be null.
   */
  private Activity currentActivity = null;
  /**
   * Built once in completeInit and handed to the runtime as a shutdown hook, so it runs when the
   * process exits rather than being started here.
   */
  private Thread pollThread = null;
  /**
   * Maps a key, logged as a package name when it is a String, to a HashSet of account callbacks;
   * installed only through setAccountCallbacks and may stay null.
   */
  private HashMap accountCallbacks;

  private VivoUnionManager() {
  }

  /**
   * Synchronized so two threads making the first call still end up with a single instance.
   */
  public static synchronized VivoUnionManager getInstance() {
    if (null == sInstance) {
      sInstance = new VivoUnionManager();
    }
    return sInstance;
  }

  /**
   * Uses 20002 as the logout source; onExitConfirmed passes 20000 instead.
   */
  public void requestDefaultLogout() {
    requestLogout(20002);
  }

  /**
   * 检查登录状态, 状态为 0 时返回 true
   */
  private boolean checkLoginState(boolean show) {
    // Login state 0 is the only state that returns true. States 0 and 2 pass silently; any other
    // state warns, with a toast when show is true. A state other than 0, 1 or 2 also posts a
    // ReportTask. Worked cases: state 2 gives no toast, no report and false; state 1 gives a toast
    // and warning but no report, and false; state 5 gives toast, warning, report and false.
    if (appContext == null) {
      // appContext is null before init and after releaseContext, so calling this then throws
      // instead of returning false.
      throw new IllegalArgumentException(StringDecoder2.instanceRegistry(new byte[]{}, 249));
    }
    int loginState = loginManager.getState();
    if (loginState != 2 && loginState != 0) {
      if (show) {
        Toast.makeText(appContext, SdkConfig.getString(StringDecoder2.instanceRegistry(new byte[]{}, 183)), Toast
            .LENGTH_SHORT).show();
      }
      Logger.w(StringDecoder.instanceRegistry(new byte[]{}, 188), StringDecoder2
          .instanceRegistry(new byte[]{}, 181) + loginState, new Throwable());
    }
    // Throws when the context's package differs from the one cached in init, so a caller from
    // another package never gets a state answer.
    if (!isSameAsCurrentPackage(appContext)) {
      throw new IllegalArgumentException(StringDecoder.instanceRegistry(new byte[]{}, 172));
    }

    if (loginState != 0 && loginState != 2 && loginState != 1) {
      postToMainThread(new ReportTask(this, loginState));
    }
    return loginState == 0;
  }

  private static boolean isSameAsCurrentPackage(Context context) {
    // Returns false while the cached package is still null or empty, that is before init.
    String currentForegroundPackage = VivoUnionManager.getInstance().getCachedPackageName();
    return !TextUtils.isEmpty(currentForegroundPackage) && currentForegroundPackage.equals
        (context.getPackageName());
  }

  public static int getAppTypeOf(Context context, String packageName) {
    // A context from this app gets the type set in init; any other context makes CommandServer
    // look up the type registered for packageName.
    return isSameAsCurrentPackage(context) ? VivoUnionManager.getInstance().getAppTypeValue(): CommandServer.getInstance(context).getAppType(packageName);
  }

  private String getCachedPackageName() {
    return packageName;
  }

  private int getAppTypeValue() {
    return appType;
  }

  /**
   * 设置是否初始化成功
   *
   * @param result 0 表示成功
   */
  public void completeInit(int result) {
    Logger.d(StringDecoder.instanceRegistry(new byte[]{}, 232), StringDecoder.instanceRegistry(new byte[]{}, 108)
        + result + StringDecoder.instanceRegistry(new byte[]{}, 196) + String.valueOf(loginManager.getStrategy())
        + StringDecoder2.instanceRegistry(new byte[]{}, 208) + getAppTypeOf(appContext, appContext.getPackageName())
        + StringDecoder.instanceRegistry(new byte[]{}, 112) + "4741"
        + StringDecoder2.instanceRegistry(new byte[]{}, 113)
        + StringDecoder2.instanceRegistry(new byte[]{}, 248)
        + StringDecoder.instanceRegistry(new byte[]{}, 119) + appContext.getPackageName());
    // When reporting is not enabled, the result is only stored as the report level; no command is
    // sent and no deferred call is replayed.
    boolean silent = ReportController.getInstance().isEnabled();
    if (!silent) {
      ReportController.getInstance().setReportLevel(result);
      return;
    }
    if (result != 0) {
      return;
    }
    if (appContext == null) {
      return;
    }
    PluginRegistry.getInstance().init(appContext);
    // 命令初始化
    CommandClient.getInstance().init(appContext);
    // The client must know the current login session before the launch command below is sent
    // through it.
    CommandClient.getInstance().onInvokerChanged(loginManager.getStrategy());
    // launch
    ClientLaunchCommand launchCommand = new ClientLaunchCommand();
    // The launch command carries the channel and whether the app is currently in landscape.
    launchCommand.setParams(ChannelInfoManager.getInstance().getChannel(), AppUtils.isLandscape(appContext));
    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), launchCommand);
    // 请求插件重连
    ClientReconnectRemoteCommand reconnectCmd = new ClientReconnectRemoteCommand();
    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), reconnectCmd);

    // 查询本地登录态看是否已经登录过,如果登录过需要通知本地
    PayParams existParams = PluginRegistry.getInstance().findPluginByKey(appContext.getPackageName());
    if (existParams != null) {
      Logger.i(StringDecoder2.instanceRegistry(new byte[]{}, 226), StringDecoder.instanceRegistry(new byte[]{}, 165)
          + existParams.getIdentifier());
      RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
      restoreLoginStateCommand.setCommandPrams(existParams);
      // 检查是否从宿主启动
      if (existParams.isHostLaunched()) {
        PayParams hostParams = PluginRegistry.getInstance().getPlugin(existParams.getHostPackage());
        if (hostParams != null) {
          Logger.i(StringDecoder2.instanceRegistry(new byte[]{}, 173), StringDecoder2.instanceRegistry(new byte[]{}, 117)
              + hostParams.getIdentifier());
          // 将宿主的登录信息添加进params
          restoreLoginStateCommand.addParentParam(hostParams);
        }
      }
      CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
          restoreLoginStateCommand);
    }

    secretaryManager.onInit();
    // 上报初始化
    ReportHelper.init(appContext);

    // Type 2 never starts the monitor; only types 0 and 1 do.
    if (appType == 0 || appType == 1) {
      backgroundMonitor.start();
    }

    // The thread is created once and reused, so a second completeInit registers the same thread
    // again.
    if (null == pollThread) {
      pollThread = new Thread(new PollTask(this));
    }

    // The runtime throws when a hook is registered twice or during shutdown; the catch logs this
    // so the assist view and the replay below still run.
    try {
      Runtime.getRuntime().addShutdownHook(pollThread);
    } catch (Exception e) {
      Logger.e(StringDecoder.instanceRegistry(new byte[]{}, 28), StringDecoder.instanceRegistry(new byte[]{}, 183), e);
    }

    // The assist view is offered only when the package whose version code is looked up reports at
    // least 1500, e.g. 1499 skips it and 1500 shows it.
    if (1500 <= AppUtils.getVersionCode(appContext, StringDecoder2.instanceRegistry(new byte[]{}, 99))
        && canSendCommands) {
      showAssistIfNeeded(StringDecoder2.instanceRegistry(new byte[]{}, 109));
    }

    // 继续调用未登录时,还未调用的方法
    if (pendingAction == 0) {
      // 开启未完成的方法
      dismissProgressDialog(pendingActivity);
      if (pendingActivity != null) {
        openAccountCenter(pendingActivity);
      }
    } else if (pendingAction == 1) {
      // 开启未完成的方法
      dismissProgressDialog(pendingActivity);
      // All three stored values must be non-null, otherwise nothing is replayed; this branch and
      // the sign-pay branch clear their stored arguments after replaying.
      if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
        payAsync(pendingActivity, pendingPayInfo, pendingPayCallback);
        pendingActivity = null;
        pendingPayInfo = null;
        pendingPayCallback = null;
      }
    } else if (pendingAction == 2) {
      // 开启未完成的方法
      dismissProgressDialog(pendingActivity);
      if (pendingActivity != null && pendingPayInfo != null &&
              pendingPayCallback != null) {
        payWithMode(pendingActivity, pendingPayInfo, pendingPayCallback, pendingPayMode);
      }
    } else if (pendingAction == 3) {
      // 开启未完成的方法
      dismissProgressDialog(pendingActivity);
      if (pendingActivity != null && pendingRechargeInfo != null && pendingPayCallback != null) {
        recharge(pendingActivity, pendingRechargeInfo, pendingPayCallback);
      }
    } else if (pendingAction == 4) {
      // 开启未完成方法
      dismissProgressDialog(pendingActivity);
      if (pendingActivity != null && pendingCpOrder != null) {
        payCpOrder(pendingActivity, pendingCpOrder, pendingPayOrderId, pendingPayExtra, pendingPayCallbackUrl);
      }
    } else if (pendingAction == 5) {
      dismissProgressDialog(pendingActivity);
      if (pendingActivity != null && pendingSignInfo != null && pendingSignCallback != null) {
        signPay(pendingActivity, pendingSignInfo, pendingSignCallback);
        pendingActivity = null;
        pendingSignInfo = null;
        pendingSignCallback = null;
      }
    } else if (pendingAction == 6) {
      // Uses the handler stored earlier by setMissOrderHandler.
      startMissOrderMonitor();
    }
  }

  private void dismissProgressDialog(Activity activity) {
    // Does nothing when no dialog was ever created or the activity is finishing; the field keeps
    // the dismissed dialog.
    if (activity != null && !activity.isFinishing() && progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  public void updateMessageCount(int msgCount) {
    postToMainThread(new ExitTask(this, msgCount));
  }

  public void notifySecretaryResult(int result, boolean enable, String openId) {
    secretaryManager.notifyResult(result, enable, openId);
  }

  public void notifyVibrateStatus(int val) {
    // One-shot: the callback hears one status and is cleared, so later statuses are ignored until
    // a new callback is set.
    if (vibrateCallback != null) {
      vibrateCallback.onReceivedVibrateStatus(val);
      vibrateCallback = null;
    }
  }

  public void setVibrateStatusCallback(VibrateStatusCallback callback) {
    postToMainThread(new VibrateTask(this, callback));
  }

  public void notifySecretaryEnabled(boolean enable, boolean reset, int result) {
    secretaryManager.notifyEnabled(enable, reset, result);
  }

  public void setIconSize(int w, int h) {
    // The array is created lazily and the size is also passed to PackageInfoHelper, so later reads
    // of the helper's size agree; appContext must already be set.
    if (iconSize == null) {
      iconSize = new int[2];
    }
    iconSize[0] = w;
    iconSize[1] = h;
    PackageInfoHelper.getInstance(appContext).setIconSize(w, h);
  }

  public void onMessageCountChanged(int num) {
    // The flag is set only by registerSecretary, so counts arriving before a successful
    // setSecretaryHandler are logged and dropped.
    if (!secretaryRegistered) {
      Logger.e(StringDecoder2.instanceRegistry(new byte[]{}, 190), StringDecoder.instanceRegistry(new byte[]{}, 255));
      return;
    }
    secretaryHandler.onMessageCountChanged(num);
  }

  public void onCallbackResult(String callbackUrl, String method, String json) {
    // An unknown url notifies nothing; the entry is removed whether or not a callback was found,
    // so each url is answered at most once.
    VivoCallback callback = (VivoCallback) pendingCallbacks.get(callbackUrl);
    if (callback != null) {
      callback.onCallbackResult(callbackUrl, method, json);
    }
    pendingCallbacks.remove(callbackUrl);
  }

  public void queryAccountInfo(Context context, String callbackUrl, String
          appCode, VivoCallback callback) {
    Logger.i(StringDecoder.instanceRegistry(new byte[]{}, 109), StringDecoder.instanceRegistry(new byte[]{}, 207)
        + callbackUrl);
    // A null context ends the call without notifying the callback.
    if (context == null) {
      return;
    }
    postToMainThread(new UnionCommandTask(this, context, callback, callbackUrl, appCode));
  }

  private void startMissOrderMonitor() {
    // The command goes out first; missOrderReady is set last and gates openMissOrderPage and
    // reportMissOrders.
    MissOrderHandlerCommand command = new MissOrderHandlerCommand();
    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);
    missOrderMonitor = new OrderHandler(appContext, missOrderHandler);
    missOrderReady = true;
  }

  /**
   * 实名认证结果回调
   */
  public void onRealNameResult(String status, String realNameStatus) {
    Logger.i(StringDecoder2.instanceRegistry(new byte[]{}, 101), StringDecoder2.instanceRegistry(new byte[]{}, 14)
        + status + StringDecoder2.instanceRegistry(new byte[]{}, 160) + realNameStatus);
    // realNameStatus is read with Boolean.parseBoolean: "true" in any letter case gives 1, and any
    // other text or null gives 2. status itself is only logged.
    if (realNameCallback != null) {
      int authStatus = realNameStatus != null && Boolean.parseBoolean(realNameStatus) ? 1 : 2;
      notifyRealNameStatus(authStatus);
    }
  }

  public void onAccountLogout(int reason) {
    Logger.d(StringDecoder2.instanceRegistry(new byte[]{}, 140), StringDecoder.instanceRegistry(new byte[]{}, 19)
        + reason);
    // Reasons 0 and 1 reach the account listeners as a logout; any other reason closes the
    // secretary instead and tells no listener.
    if (reason == 0 || reason == 1) {
      notifyAccountListeners(ACCOUNT_LOGOUT, null, reason);
    } else {
      if (secretaryManager != null) {
        secretaryManager.close();
      }
    }

    // The hide is attempted for every reason, but hideAssistView sends it only when the login
    // state is 0.
    hideAssistView(appContext.getPackageName(), 0L, StringDecoder.instanceRegistry(new byte[]{}, 153));
  }

  /** The login that a call waited for ended without an account: the game hears a cancel, as from the client. */
  public void onAccountLoggedIn(String packageName) {
    onLoginCancel(packageName);
  }

  public void onLoginCancel(String openId) {
    // The argument is not used; every registered account callback hears a cancel, and an event is
    // reported.
    Logger.d(StringDecoder2.instanceRegistry(new byte[]{}, 71), StringDecoder.instanceRegistry(new byte[]{}, 128));
    notifyAccountListeners(ACCOUNT_LOGIN_CANCEL, null, -1);
    ReportHelper.reportEvent(appContext, StringDecoder.instanceRegistry(new byte[]{}, 136), new String[]{});
  }

  public void onExitConfirmed(String packageName) {
    Logger.i(StringDecoder.instanceRegistry(new byte[]{}, 110), StringDecoder.instanceRegistry(new byte[]{}, 130)
        + packageName);
    // A logout with source 20000 is requested before the game hears the confirmation. The callback
    // is then cleared, so a repeated confirmation does nothing, while the secretary is closed
    // either way.
    if (exitCallback != null) {
      requestLogout(20000);
      exitCallback.onExitConfirm();
      exitCallback = null;
    }
    if (secretaryManager != null) {
      secretaryManager.close();
    }
  }

  public void onSecretaryEnable(boolean enable, int reason) {
    if (secretaryHandler != null) {
      secretaryHandler.onSecretaryEnable(enable, reason);
    }
  }

  /**
   * 根据订单号通知签约支付结果
   */
  public void onSignPayResult(String resultCode, String json, String cpOrderNo) {
    Logger.i(StringDecoder.instanceRegistry(new byte[]{}, 91), StringDecoder.instanceRegistry(new byte[]{}, 100)
        + resultCode + StringDecoder.instanceRegistry(new byte[]{}, 128) + json
        + StringDecoder2.instanceRegistry(new byte[]{}, 190) + cpOrderNo);
    // An empty order number is ignored entirely. The code defaults to -100 when resultCode is
    // empty or not an integer, e.g. "abc" gives -100 and "0" gives 0.
    if (!TextUtils.isEmpty(cpOrderNo)) {
      int code = -100;
      try {
        if (!TextUtils.isEmpty(resultCode)) {
          code = Integer.valueOf(resultCode);
        }
      } catch (NumberFormatException e) {
        Logger.d(StringDecoder.instanceRegistry(new byte[]{}, 45), e.toString());
      }
      // 如果可以找到就移除
      SignPayResultCallback callback = (SignPayResultCallback)
              signCallbacks.remove(cpOrderNo);
      if (callback != null) {
        callback.onSignPayResult(code, json);
      }
    }
  }

  public void onCommunityResult(boolean success, String code, String errorMessage) {
    // One-shot, as with the vibrate callback.
    if (communityCallback != null) {
      communityCallback.onCommunityResult(success, code, errorMessage);
      communityCallback = null;
    }
  }

  public void openCommunity(VivoCommunityCallback callback) {
    // Without a context the request is dropped and the callback never hears back.
    if (appContext == null) {
      return;
    }
    postToMainThread(new CommunityTask(this, callback));
  }

  /**
   * 查询实名信息回调
   */
  public void onRealNameInfo(boolean authSuccess, int realNameStatus) {
    if (realNameInfoCallback != null) {
      // -1 is the only status treated as a failure; every other value, including 0, reaches the
      // success method together with authSuccess.
      if (realNameStatus == -1) {
        realNameInfoCallback.onGetRealNameInfoFailed();
      } else {
        realNameInfoCallback.onGetRealNameInfoSucc(authSuccess, realNameStatus);
      }
      realNameInfoCallback = null;
    }
  }

  /**
   * 以 -100 通知所有未完成的支付回调, 必要时重新显示悬浮窗
   */
  public void checkPendingOrders() {
    Logger.d(StringDecoder.instanceRegistry(new byte[]{}, 189), StringDecoder2.instanceRegistry(new byte[]{}, 160)
        + loginPending);
    // Each entry gets a result whose only field is its key as trans number; the map is cleared
    // after the loop so each callback is told once.
    try {
      for (Map.Entry orderEntry : (Set<Map.Entry>) payCallbacks.entrySet()) {
        String orderNumber = (String) orderEntry.getKey();
        VivoPayCallback callback = (VivoPayCallback)
                orderEntry.getValue();
        OrderResultInfo resultInfo = new OrderResultInfo.Builder().transNo(orderNumber).build
                ();
        notifyPayResult(-100, resultInfo, callback);
      }
      payCallbacks.clear();

      LoginSession loginSession = loginManager.getStrategy();
      // A retry needs all three conditions: the session is a ServicePluginLauncher, a login is
      // pending, and the launcher is not bound.
      if (loginSession instanceof ServicePluginLauncher && loginPending
          && !ServicePluginLauncher.isBound((ServicePluginLauncher) loginSession)) {
        // 最多重试 5 次
        if (retryCount < 5) {
          retryCount = retryCount + 1;
          Logger.i(StringDecoder.instanceRegistry(new byte[]{}, 129), StringDecoder2.instanceRegistry(new byte[]{}, 187));
          showAssistIfNeeded(StringDecoder.instanceRegistry(new byte[]{}, 82));
        }
      }
    } catch (Exception e) {
      Logger.e(StringDecoder2.instanceRegistry(new byte[]{}, 23), StringDecoder.instanceRegistry(new byte[]{}, 145) + e);
    }
  }

  private void notifyRealNameStatus(int status) {
    // The caller must make sure realNameCallback is set. It is cleared after the call, so one
    // request yields one status.
    ReportHelper.reportEvent(appContext, StringDecoder2.instanceRegistry(new byte[]{}, 39),
        new String[]{String.valueOf(status)});
    realNameCallback.onRealNameStatus(status);
    realNameCallback = null;
  }

  public boolean isSelfCheck() {
    return selfCheck;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getAppId() {
    return appId;
  }

  public String getOpenId() {
    // Needs appContext, so calling it before init passes null to ConfigStore.
    return ConfigStore.getInstance(appContext).getOpenId();
  }

  public void scheduleAccountTask(int action) {
    postToMainThread(new AccountTask(this, action));
  }

  public LoginSession getUserInfo() {
    // Null before init, otherwise the current login session.
    return loginManager != null ? loginManager.getStrategy() : null;
  }

  /**
   * Created in init on the main looper; while it is null, postToMainThread drops every runnable
   * without any notice.
   */
  private Handler mainHandler;
  private ActivityMonitor backgroundMonitor;
  /**
   * Set through setExitCallback and cleared by the first confirm or cancel.
   */
  private VivoExitCallback exitCallback;
  /**
   * Set by sendCommandWithPayListener and kept until clearPayListener, so it may be notified
   * several times.
   */
  private PayCallback payListener;
  private SignListener signListener;
  /**
   * Stored with the other payCpOrder arguments for the replay in completeInit.
   */
  private String pendingPayCallbackUrl;
  private OrderHandler missOrderMonitor;
  private VivoCommunityCallback communityCallback;
  private SecretaryManager secretaryManager;
  private VibrateStatusCallback vibrateCallback;
  private PayProcess payProcess;

  /**
   * Pay callbacks keyed by cp order number or by trans number; the on-pay methods choose the key
   * with their boolean flag.
   */
  private HashMap payCallbacks = new HashMap();
  /**
   * Sign-pay callbacks keyed by cp order number and removed on the first result.
   */
  private HashMap signCallbacks = new HashMap();
  /**
   * Callbacks keyed by callback url and removed by onCallbackResult.
   */
  private Map pendingCallbacks = new HashMap();
  private boolean secretaryRegistered = false;
  /**
   * Registered against the application context in init.
   */
  private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);
  private boolean debugMode;

  private FillRealNameCallback realNameCallback;

  private Runnable resumeTask = new ResumeTask(this);
  private SecretaryHandler secretaryHandler;
  private boolean missOrderReady;
  private MissOrderEventHandler missOrderHandler;

  public void openAccountCenter(Activity activity) {
    if (activity == null) {
      return;
    }
    postToMainThread(new StartupTask(this, activity));
  }

  /**
   * 拉起支付 流程
   */
  public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    // A null pay info or an empty cp order number is reported at once with code -1 and nothing is
    // posted.
    if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
      // 为空的情况,创建一个空的subInfo 进行错误通知
      OrderResultInfo orderResultInfo = OrderResultInfo.fromOrderResultInfo(payInfo);
      notifyPayResult(-1, orderResultInfo, callback);
      return;
    }
    payInfo.setPushBySdk(true);
    // The pay goes on to payAsync only when payProcess returns true.
    if (payProcess.startPay(activity, payInfo, callback, 0)) {
      payAsync(activity, payInfo, callback);
    }
  }

  public void payWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode) {
    // Same check as pay, but payProcess is not consulted and the pay goes straight to payWithMode
    // with the given mode.
    if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
      // 为空的情况,创建一个空的subInfo 进行错误通知
      OrderResultInfo orderResultInfo = OrderResultInfo.fromOrderResultInfo(payInfo);
      notifyPayResult(-1, orderResultInfo, callback);
      return;
    }
    payInfo.setPushBySdk(true);
    payWithMode(activity, payInfo, callback, mode);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void notifyAccountListeners(int actionType, 
      PayParams accountInfo, int logoutMode) {
    // The saved flag is true only for a login with account data; logout and cancel both store
    // false. commit writes synchronously on the calling thread.
    if (appContext != null) {
      // 保存登陆状态到本地
      SharedPreferences prefs
          = PreferenceManager.getDefaultSharedPreferences(appContext);
      boolean loginStatus
          = actionType == ACCOUNT_LOGIN_IN && accountInfo != null;
      prefs.edit().putBoolean(StringDecoder2.instanceRegistry(new byte[]{}, 51), loginStatus)
          .commit();
    }
    // Null map values and null callbacks are skipped; the key is only logged, so every set gets
    // the same event.
    if (accountCallbacks != null) {
      Iterator accountCallbackIt = accountCallbacks.entrySet().iterator();
      while (accountCallbackIt.hasNext()) {
        Map.Entry accountCallbackEntry = (Map.Entry) accountCallbackIt.next();
        HashSet loginCallbackSet = (HashSet) accountCallbackEntry
            .getValue();
        if (loginCallbackSet == null) {
          continue;
        }
        if (accountCallbackEntry.getKey() != null && accountCallbackEntry.getKey() instanceof String) {
          String packageName = (String) accountCallbackEntry.getKey();
          Logger.i(StringDecoder.instanceRegistry(new byte[]{}, 112), StringDecoder.instanceRegistry(new byte[]{}, 154)
              + packageName);
        }
        Iterator loginCallbackIt = loginCallbackSet.iterator();
        while (loginCallbackIt.hasNext()) {
          VivoAccountCallback loginCallback = (VivoAccountCallback) loginCallbackIt.next();
          if (loginCallback == null) {
            continue;
          }
          Logger.i(StringDecoder2.instanceRegistry(new byte[]{}, 179), StringDecoder2.instanceRegistry(new byte[]{}, 167)
              + loginCallback.toString());
          // For a login, accountInfo must be non-null as soon as any callback is registered,
          // because its fields are read for each callback.
          if (actionType == ACCOUNT_LOGIN_IN) {
            String ssoid = accountInfo.getAuthToken();
            // An empty auth token falls back to the secondary token, so the game always receives
            // one of the two values.
            if (TextUtils.isEmpty(ssoid)) {
              Logger.d(StringDecoder.instanceRegistry(new byte[]{}, 126),
                  StringDecoder2.instanceRegistry(new byte[]{}, 220));
              ssoid = accountInfo.getSecondaryToken();
            }
            loginCallback.onVivoAccountLogin(PhoneMasker.mask(accountInfo.getUserName()),
                accountInfo.getIdentifier(), ssoid);
            // Runs once per notified callback, so several callbacks set the same channel data
            // several times.
            PayManager.getInstance().setChannelInfo(accountInfo);
          } else if (actionType == ACCOUNT_LOGOUT) {
            loginCallback.onVivoAccountLogout(logoutMode);
          } else {
            loginCallback.onVivoAccountLoginCancel();
          }
        }
      }
    }
  }

  public void refreshAssistView() {
    showAssistIfNeeded(StringDecoder.instanceRegistry(new byte[]{}, 238));
  }

  public void resetAssistView() {
    showAssistIfNeeded(StringDecoder2.instanceRegistry(new byte[]{}, 246));
  }

  private void showAssistIfNeeded(String sourcePage) {
    // Returns early only when there is no registry entry for this package and canSendCommands is
    // false; either one alone lets the call continue.
    if (PluginRegistry.getInstance().findPluginByKey(appContext.getPackageName()) == null && !canSendCommands) {
      Logger.d(StringDecoder.instanceRegistry(new byte[]{}, 169), StringDecoder2.instanceRegistry(new byte[]{}, 154)
          + canSendCommands);
      return;
    }
    // With no tracked activity nothing is shown; the orientation defaults to landscape when no
    // current activity is set.
    if (activityStack.size() > 0) {
      if (iconSize == null) {
        iconSize = PackageInfoHelper.getInstance(appContext).getIconSize();
      }
      Activity activity = getCurrentActivity();
      boolean landscape = activity != null ? AppUtils.isLandscape(activity) : true;

      showAssistView(appContext.getPackageName(), iconSize[0],
          iconSize[1], landscape, sourcePage);
    }
  }

  private void showAssistView(String packageName, int w, int h, boolean
          isLandscape, String sourcePage) {
    // The command is sent only for login state 0, and no toast is shown here.
    if (checkLoginState(false)) {
      ShowAssitViewCommand showAssitViewCommand = new ShowAssitViewCommand();
      showAssitViewCommand.setCommandParams(w, h, isLandscape, sourcePage);
      CommandClient.getInstance().sendCommandToServer(packageName, showAssitViewCommand);
    }
  }

  private void hideAssistIfNeeded(long delay, String sourcePage) {
    // Hides only after the last tracked activity is gone, passing along the delay.
    if (activityStack.size() <= 0) {
      hideAssistView(appContext.getPackageName(), delay, sourcePage);
    }
  }

  private void hideAssistView(String packageName, long delay, String
          sourcePage) {
    if (checkLoginState(false)) {
      HideAssitViewCommand command = new HideAssitViewCommand();
      command.setCommandParams(delay, sourcePage);
      CommandClient.getInstance().sendCommandToServer(packageName, command);
    }
  }

  private void onActivityShown(Activity activity) {
    // Adding before showing makes the activity count as visible; the contains check keeps one
    // entry per activity.
    if (!activityStack.contains(activity)) {
      activityStack.add(activity);
    }
    showAssistIfNeeded(StringDecoder2.instanceRegistry(new byte[]{}, 42));
    // Only type 0 reports foreground and background; types 1 and 2 keep the stack without calling
    // the monitor.
    if (appType == 0 && activityStack.size() > 0) {
      backgroundMonitor.onForeground();
    }
  }

  private void onActivityHidden(Activity activity, long delay, String sourcePage) {
    // remove is a no-op for an activity that was never added.
    activityStack.remove(activity);
    hideAssistIfNeeded(delay, sourcePage);
    if (appType == 0 && activityStack.size() <= 0) {
      backgroundMonitor.onBackground();
    }
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  /**
   * The values are only compared inside notifyAccountListeners and have no meaning of their own.
   */
  private static final int ACCOUNT_LOGIN_IN = 0;
  private static final int ACCOUNT_LOGOUT = 2;
  private static final int ACCOUNT_LOGIN_CANCEL = 1;

  private void postToMainThread(Runnable runnable) {
    // Before init the runnable is lost silently; after init it always runs later on the main
    // thread, even when called from there.
    if (mainHandler != null) {
      mainHandler.post(runnable);
    }
  }

  public void openStore() {
    postToMainThread(new CancelVibrateTask(this));
  }

  public void reportRoleInfo(VivoRoleInfo roleInfo) {
    // Without a context the role info is dropped.
    if (appContext == null) {
      return;
    }
    postToMainThread(new RoleReportTask(this, roleInfo));
  }

  public void realNameAuth(Activity activity, FillRealNameCallback callback) {
    postToMainThread(new RealNameStartTask(this, callback, activity));
  }

  public void queryRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
    // A null activity drops the request without calling the callback.
    if (activity == null) {
      return;
    }
    postToMainThread(new RealNameTask(this, callback, activity));
  }

  public void login(Activity activity, VivoAccountCallback callback) {
    postToMainThread(new LoginTask(this, activity, callback));
  }

  public void exit(Activity activity, VivoExitCallback callback) {
    // A null activity drops the request; the exit callback is never notified.
    if (activity == null) {
      return;
    }
    postToMainThread(new ExitTask(this, callback, activity));
  }

  public void openGameCenter(Activity activity) {
    // The activity must be non-null; its package is used as two of the parameters and as the jump
    // target.
    HashMap jumpParams = new HashMap();
    jumpParams.put(StringDecoder.instanceRegistry(new byte[]{}, 178),
        StringDecoder2.instanceRegistry(new byte[]{}, 206));
    jumpParams.put(StringDecoder.instanceRegistry(new byte[]{}, 168), activity.getPackageName());
    jumpParams.put(StringDecoder2.instanceRegistry(new byte[]{}, 50), activity.getPackageName());
    jumpParams.put(StringDecoder2.instanceRegistry(new byte[]{}, 180),
        StringDecoder2.instanceRegistry(new byte[]{}, 54));
    jumpParams.put(StringDecoder2.instanceRegistry(new byte[]{}, 51),
        StringDecoder2.instanceRegistry(new byte[]{}, 237));
    JumpUtils.jumpToGameCenter(activity, StringDecoder.instanceRegistry(new byte[]{}, 51),
        activity.getPackageName(), jumpParams);
  }

  public void jump(VivoConstants.JumpType type) {
    String tag;
    String message;
    // A null type and a missing context log different errors; with a context, FORUM and SECRETARY
    // are handled and every other type is ignored without a log.
    if (type == null) {
      tag = StringDecoder.instanceRegistry(new byte[]{}, 246);
      message = StringDecoder2.instanceRegistry(new byte[]{}, 31);
    } else {
      if (appContext != null) {
        switch (type) {
          case FORUM:
            startupOwnerUI();
            break;
          case SECRETARY:
            openSecretary();
            break;
          default:
            break;
        }
        return;
      }
      tag = StringDecoder.instanceRegistry(new byte[]{}, 215);
      message = StringDecoder.instanceRegistry(new byte[]{}, 81);
    }
    Logger.e(tag, message);
  }

  public void onMissOrderEvent(String order) {
    // The field is read once into a local, so the null check and the call use the same object.
    OrderHandler monitor = missOrderMonitor;
    if (monitor != null) {
      monitor.handleMissedOrders(order);
    }
  }

  public void openMissOrderPage(String source) {
    // Works only after startMissOrderMonitor has run; the source argument is not used.
    if (!missOrderReady) {
      Logger.e(StringDecoder.instanceRegistry(new byte[]{}, 224), StringDecoder.instanceRegistry(new byte[]{}, 162));
      return;
    }
    if (missOrderMonitor == null) {
      throw new RuntimeException(StringDecoder2.instanceRegistry(new byte[]{}, 232));
    }
    postToMainThread(new MissOrderTask(this));
    ReportHelper.reportEvent(appContext, StringDecoder.instanceRegistry(new byte[]{}, 234),
        new String[]{StringDecoder2.instanceRegistry(new byte[]{}, 70)});
  }

  public void reportMissOrders(List orders, boolean autoReport) {
    if (orders == null || orders.isEmpty()) {
      Logger.e(StringDecoder2.instanceRegistry(new byte[]{}, 74), StringDecoder.instanceRegistry(new byte[]{}, 172));
      return;
    }
    if (missOrderReady) {
      if (missOrderMonitor == null) {
        throw new RuntimeException(StringDecoder.instanceRegistry(new byte[]{}, 5));
      }
      postToMainThread(new ReportMissOrderTask(this, orders));
      
      // Joins the orders with one separator between items, e.g. ["a","b","c"] becomes a,
      // separator, b, separator, c with two separators and none at the end.
      StringBuilder transNoOrderBuilder = new StringBuilder();
      for (int i = 0; i < orders.size(); i++) {
        transNoOrderBuilder.append((String) orders.get(i));
        if (i < orders.size() - 1) {
          transNoOrderBuilder.append(StringDecoder2.instanceRegistry(new byte[]{}, 78));
        }
      }
      // The report carries one of two fixed tags chosen by autoReport, followed by the joined
      // orders.
      if (!TextUtils.isEmpty(transNoOrderBuilder.toString())) {
        ReportHelper.reportEvent(appContext,
                StringDecoder2.instanceRegistry(new byte[]{}, 139),
                autoReport ? StringDecoder.instanceRegistry(new byte[]{}, 182)
                    : StringDecoder2.instanceRegistry(new byte[]{}, 8),
                transNoOrderBuilder.toString());
      }
    } else {
      // 无法上报
      Logger.e(StringDecoder2.instanceRegistry(new byte[]{}, 171), StringDecoder2.instanceRegistry(new byte[]{}, 67));
      return;
    }
  }

  public void setMissOrderHandler(Context context, MissOrderEventHandler h) {
    // secretaryManager is created in init, so init must have run. When the feature is unsupported,
    // the handler is not stored and missOrderReady is forced false.
    boolean supportSecretary = secretaryManager.isSupported(context);
    if (!supportSecretary) {
      ReportHelper.reportEvent(appContext,
          StringDecoder.instanceRegistry(new byte[]{}, 214), new String[0]);
      missOrderReady = false;
      Logger.e(StringDecoder2.instanceRegistry(new byte[]{}, 152), StringDecoder2.instanceRegistry(new byte[]{}, 173));
      return;
    }
    if (appContext == null) {
      throw new RuntimeException(StringDecoder2.instanceRegistry(new byte[]{}, 37));
    }
    if (h == null) {
      throw new RuntimeException(StringDecoder2.instanceRegistry(new byte[]{}, 135));
    }
    // The check shows a toast when login is not ready. A deferred request overwrites any other
    // deferred call, because pendingAction holds only one.
    boolean loginStateOk = isLoginReady();
    if (loginStateOk) {
      pendingAction = -1;
      missOrderHandler = h;
      startMissOrderMonitor();
    } else {
      pendingAction = 6;
      missOrderHandler = h;
      Logger.d(StringDecoder2.instanceRegistry(new byte[]{}, 208), StringDecoder.instanceRegistry(new byte[]{}, 217));
    }
  }

  public void setSecretaryHandler(Context context, SecretaryHandler h) {
    // The handler is stored before any check, so both failure replies below reach it.
    if (h == null) {
      throw new RuntimeException(StringDecoder2.instanceRegistry(new byte[]{}, 243));
    }
    secretaryHandler = h;
    boolean loginStateOk = checkLoginState(false);
    if (loginStateOk) {
      boolean supportSecretary = secretaryManager.isAvailable();
      if (!supportSecretary) {
        // 不支持,则直接返回false
        secretaryHandler.onSecretaryEnable(false, 2);
      } else {
        registerSecretary();
      }
    } else {
      // 因为未登录导致设置失败
      secretaryHandler.onSecretaryEnable(false, 1);
    }
  }

  private void registerSecretary() {
    RegisterSecretaryCommand command = new RegisterSecretaryCommand();
    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);
    // The flag is set as soon as the command is sent, without waiting for a reply, and it lets
    // onMessageCountChanged pass counts on.
    secretaryRegistered = true;
  }

  public void openSecretary() {
    postToMainThread(new SecretaryTask(this));
  }

  /**
   * 支付方法
   */
  public void payWithCpAgreement(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    // Needs an agreement number; pay then still requires a cp order number and may report -1 a
    // second time.
    if (payInfo == null || TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
      OrderResultInfo orderResultInfo = OrderResultInfo.fromOrderResultInfo(payInfo);
      notifyPayResult(-1, orderResultInfo, callback);
      return;
    }
    payInfo.setWithHoldPay(true);
    pay(activity, payInfo, callback);
  }

  public void signPay(Activity activity, SignPayInfo signInfo, SignPayResultCallback callback) {
    // A null callback drops the call silently, a null sign info answers -3, and a null activity
    // drops the call without an answer.
    if (callback == null) {
      return;
    }
    if (signInfo == null) {
      callback.onSignPayResult(-3, null);
      return;
    }
    if (activity == null) {
      return;
    }
    postToMainThread(new SignPayStartTask(this, signInfo, callback, activity));
  }

  /**
   * 支付回调
   */
  public void onPayFinished(OrderResultInfo info, String humanCode, boolean startWithOrderId) {
    Logger.i(StringDecoder2.instanceRegistry(new byte[]{}, 183), StringDecoder.instanceRegistry(new byte[]{}, 120)
        + info.toString() + StringDecoder2.instanceRegistry(new byte[]{}, 96) + humanCode);
    // The flag picks the key: the cp order number when true, the trans number otherwise; it must
    // match how the callback was stored.
    String key = startWithOrderId ? info.getCpOrderNumber() : info.getTransNo();
    VivoPayCallback callback = (VivoPayCallback) payCallbacks
        .get(key);
    if (callback != null) {
      // humanCode becomes the result code, defaulting to -100 when it is empty or not an integer,
      // e.g. "-1" gives -1 and "" gives -100.
      int code = -100;
      try {
        if (!TextUtils.isEmpty(humanCode)) {
          code = Integer.valueOf(humanCode);
        }
      } catch (NumberFormatException e) {
        Logger.d(StringDecoder2.instanceRegistry(new byte[]{}, 70), e.toString());
      }

      notifyPayResult(code, info, callback);
    }
    // The key is removed even when no callback was found.
    removePayCallback(key);
  }

  public void onPaySuccess(OrderResultInfo info, boolean status) {
    Logger.i(StringDecoder.instanceRegistry(new byte[]{}, 49), StringDecoder.instanceRegistry(new byte[]{}, 1)
        + info.toString());
    String key = status ? info.getCpOrderNumber() : info.getTransNo();

    VivoPayCallback callback = (VivoPayCallback) payCallbacks
        .get(key);
    // The code is always 0; notifyPayResult does nothing when no callback was stored under the
    // key.
    notifyPayResult(0, info, callback);
    removePayCallback(key);
  }

  public void onPayFailed(OrderResultInfo info, boolean errCode, boolean status) {
    Logger.i(StringDecoder2.instanceRegistry(new byte[]{}, 168), StringDecoder2.instanceRegistry(new byte[]{}, 135)
        + info.toString() + StringDecoder.instanceRegistry(new byte[]{}, 12) + errCode);
    String key = status ? info.getCpOrderNumber() : info.getTransNo();
    VivoPayCallback callback = (VivoPayCallback) payCallbacks.get(key);
    // The code is always -1; errCode is only logged.
    notifyPayResult(-1, info, callback);
    removePayCallback(key);
  }

  public void onExitCancel(String packageName) {
    Logger.i(StringDecoder2.instanceRegistry(new byte[]{}, 35), StringDecoder.instanceRegistry(new byte[]{}, 33)
        + packageName);
    if (exitCallback != null) {
      exitCallback.onExitCancel();
      exitCallback = null;
    }
  }

  public void notifySignListener(int closeCode) {
    // The listener is not cleared here, so it keeps receiving codes until clearSignListener runs.
    if (signListener != null) {
      signListener.onResult(closeCode);
    }
  }

  public void sendCommandWithSignListener(BaseCommand command, SignListener listener, String
          packName) {
    // The listener is stored before the command is dispatched, so a result produced during
    // dispatch already finds it.
    signListener = listener;
    AuthSession.getInstance().dispatchCommand(packName, command);
  }

  public void clearSignListener() {
    signListener = null;
  }

  private void registerPackageReceiver() {
    // The receiver hears the two actions only for intents with the given data scheme; it stays
    // registered on the application context.
    IntentFilter filter = new IntentFilter();
    filter.addAction(StringDecoder2.instanceRegistry(new byte[]{}, 37));
    filter.addAction(StringDecoder.instanceRegistry(new byte[]{}, 3));
    filter.addDataScheme(StringDecoder.instanceRegistry(new byte[]{}, 202));
    appContext.registerReceiver(packageReceiver, filter);
  }

  private void startupOwnerUI() {
    // With a registry entry: a version of 1540 or more sends an indirect jump command, and 600 to
    // 1539 opens a uri with the package substituted. Without an entry, 1500 or more jumps to
    // target 2. Every other case, e.g. an entry with version 599 or no entry with 1499, falls
    // through to the in-app page below.
    boolean hasPlugin = PluginRegistry.getInstance().findPluginByKey(packageName) != null;
    int targetVersionCode = AppUtils.getVersionCode(appContext, StringDecoder2.instanceRegistry(new byte[]{}, 153));
    if (hasPlugin && targetVersionCode >= 600) {
      if (targetVersionCode >= 1540) {
        JumpIndirectCommand jumpCommand = new JumpIndirectCommand();
        jumpCommand.setParams(VivoConstants.JumpType.FORUM);
        CommandClient.getInstance().sendCommandToServer(packageName, jumpCommand);
      } else {
        HashMap jumpParams = new HashMap();
        jumpParams.put(StringDecoder.instanceRegistry(new byte[]{}, 206), StringDecoder2.instanceRegistry(new byte[]{}, 214));
        jumpParams.put(StringDecoder2.instanceRegistry(new byte[]{}, 198), StringDecoder.instanceRegistry(new byte[]{}, 193));
        String openUri = StringDecoder.instanceRegistry(new byte[]{}, 117).replace(StringDecoder2.instanceRegistry
            (new byte[]{}, 200), packageName);
        JumpUtils.jumpTo(getCurrentActivity(), openUri, packageName, jumpParams);
      }
      return;
    } else if (!hasPlugin && targetVersionCode >= 1500) {
      HashMap jumpParams = new HashMap();
      String replace = String.valueOf(true);
      jumpParams.put(StringDecoder2.instanceRegistry(new byte[]{}, 253), replace);
      JumpUtils.jumpTo(getCurrentActivity(), 2, packageName, jumpParams);
      return;
    }

    HashMap jumpParams = new HashMap();
    String value = String.valueOf(IN_APP_USER_CENTER_FORUM);
    jumpParams.put(StringDecoder2.instanceRegistry(new byte[]{}, 212), value);
    // The token is null before init.
    String token = VivoUnionManager.getInstance().getToken();
    jumpParams.put(StringDecoder.instanceRegistry(new byte[]{}, 212), token);
    String bbsVersion = String.valueOf(true);
    jumpParams.put(StringDecoder2.instanceRegistry(new byte[]{}, 142), bbsVersion);
    JumpUtils.jumpToClientActivity(getCurrentActivity(), StringDecoder2
        .instanceRegistry(new byte[]{}, 224), appContext.getPackageName(), jumpParams);
  }

  private void reportEntryEvent() {
    ReportHelper.reportEvent(appContext, StringDecoder2.instanceRegistry(new byte[]{}, 63),
        new String[]{StringDecoder2.instanceRegistry(new byte[]{}, 41)});
  }

  private void registerLifecycleCallbacks(Application application) {
    // The tracker is registered before the context check; the component callbacks are added only
    // when a context exists, which it always does when init calls this.
    application.registerActivityLifecycleCallbacks(new ActivityTracker(this));
    
    if (appContext == null) return;

    appContext.registerComponentCallbacks(new ComponentTask(this));
  }

  private void showProgressDialog(Activity activity) {
    // A new dialog replaces the field on every call. It cannot be cancelled by the user, so it
    // stays until dismissProgressDialog runs, and NoticeTask gets the activity 3000 ms later.
    if (activity != null && !activity.isFinishing()) {
      progressDialog = new ProgressDialog(activity);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setCancelable(false);
      progressDialog.setMessage(SdkConfig.getString(StringDecoder2.instanceRegistry(new byte[]{}, 252)));
      if (!progressDialog.isShowing()) {
        progressDialog.show();
      }
      mainHandler.postDelayed(new NoticeTask(this, activity), 3000L);
    }
  }

  /**
   * The dialog most recently shown by showProgressDialog; dismissProgressDialog acts only on this
   * one.
   */
  private ProgressDialog progressDialog;

  private void logPayInfo(VivoPayInfo payInfo) {
    StringBuilder message = new StringBuilder();
    message.append(StringDecoder.instanceRegistry(new byte[]{}, 2)).append(payInfo);
    Logger.i(StringDecoder2.instanceRegistry(new byte[]{}, 123), message.toString());
  }

  private void removePayCallback(String key) {
    Logger.i(StringDecoder.instanceRegistry(new byte[]{}, 18), StringDecoder2.instanceRegistry(new byte[]{}, 120)
        + key);
    // Removing a key that is absent is a no-op.
    payCallbacks.remove(key);
  }

  private boolean isLoginReady() {
    // Same check as checkLoginState, but it shows a toast when the state is not a passing one.
    return checkLoginState(true);
  }

  public void notifyPayResult(int code, OrderResultInfo orderResultInfo, VivoPayCallback
          callback) {
    // Without both a result and a callback nothing happens, not even the report. The report's
    // three fields are null, the code and the trans number.
    if (orderResultInfo != null && callback != null) {
      callback.onVivoPayResult(code, orderResultInfo);
      ReportHelper.reportEvent(appContext, StringDecoder.instanceRegistry(new byte[]{}, 169),
          new String[]{null, String.valueOf(code), orderResultInfo.getTransNo()});
    }
  }

  public void autoLogin(PayParams params) {
    // packageChanged is false, so the account listeners hear a login.
    loginWithAccount(params, false, StringDecoder2.instanceRegistry(new byte[]{}, 98));
  }

  public void loginWithAccount(PayParams params, boolean packageChanged, String path) {
    Logger.d(StringDecoder2.instanceRegistry(new byte[]{}, 213), StringDecoder2.instanceRegistry(new byte[]{}, 162)
        + packageChanged);
    if (appContext == null) {
      return;
    }

    // Tries to show the assist view before sending login, subject to the login-state check in
    // showAssistView.
    showAssistIfNeeded(StringDecoder2.instanceRegistry(new byte[]{}, 147));

    ClientLoginCommand loginCommand = new ClientLoginCommand();
    loginCommand.setCommandParams(PackageInfoHelper.getInstance(appContext).getLoginData(), packageChanged);
    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), loginCommand);
    // When the package changed, only the command is sent; listeners and the login event are
    // skipped.
    if (!packageChanged) {
      notifyAccountListeners(ACCOUNT_LOGIN_IN, params, -1);
      ReportHelper.reportEvent(appContext, StringDecoder2.instanceRegistry(new byte[]{}, 64), new String[]{});
    }
  }

  public void requestLogout(int from) {
    // Types 0 and 2 only close the secretary; no logout command is sent for them.
    if (appType == 0 || appType == 2) {
      if (secretaryManager != null) {
        secretaryManager.close();
      }
      return;
    }
    if (appContext == null) {
      return;
    }
    boolean hasPlugin = PluginRegistry.getInstance().findPluginByKey(appContext.getPackageName
        ()) != null;
    Logger.d(StringDecoder.instanceRegistry(new byte[]{}, 193), StringDecoder.instanceRegistry(new byte[]{}, 89)
        + from + StringDecoder.instanceRegistry(new byte[]{}, 168) + hasPlugin);
    int targetVersionCode = AppUtils.getVersionCode(appContext, StringDecoder2.instanceRegistry(new byte[]{}, 163));
    // Needs either a version code of at least 1500 or a registry entry, e.g. 1400 with an entry
    // sends the command and 1400 without one does not.
    if (1500 > targetVersionCode && !hasPlugin) {
      return;
    }
    ClientRequestLogoutCommand requestLogoutCommand = new ClientRequestLogoutCommand();
    requestLogoutCommand.setCommandParams(from);
    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), requestLogoutCommand);
  }

  public void payAsync(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    if (payInfo == null) {
      return;
    }
    if (activity == null) {
      return;
    }
    // For type 2 the host package is taken from extUid before the task is posted.
    if (appType == 2) {
      PluginRegistry.getInstance().setHostPackage(payInfo.getExtUid());
    }
    postToMainThread(new PayTask(this, payInfo, activity, callback));
  }

  public void payWithMode(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback,
      int orderMode) {
    if (payInfo == null) {
      return;
    }
    if (activity == null) {
      return;
    }
    postToMainThread(new PayStartTask(this, payInfo, activity, callback, orderMode));
  }

  public void payCpOrder(Activity activity, String cpOrder, String payOrderId, String payExtra,
      String callbackUrl) {
    if (appContext == null) {
      return;
    }
    // Ready: the deferred marker is cleared and the task is posted straight to mainHandler, which
    // exists because init has run. Not ready: a progress dialog appears and the arguments wait for
    // completeInit, marked by action 4.
    if (isLoginReady()) {
      pendingAction = -1;
      PayParams params = new PayParams();
      params.setCpOrder(cpOrder);
      params.setPayOrderId(payOrderId);
      params.setPayExtra(payExtra);
      params.setCallbackUrl(callbackUrl);
      mainHandler.post(new AccountInfoTask(this, params, cpOrder, payOrderId, payExtra, callbackUrl, activity));
    } else {
      // 登录完成后在 completeInit 中继续执行
      pendingAction = 4;
      showProgressDialog(activity);
      pendingCpOrder = cpOrder;
      pendingActivity = activity;
      pendingPayOrderId = payOrderId;
      pendingPayExtra = payExtra;
      pendingPayCallbackUrl = callbackUrl;
    }
  }

  private Map buildPayParams(VivoPayInfo payInfo) {
    // Stays null unless type 1 finds a registry entry, so the extra map entry may hold null.
    String channelClientVersionCode = null;

    String appPackage = packageName;
    // payInfo itself is changed: type 1 takes uid, extUid and token from the registry entry, type
    // 2 copies extUid into uid, and other types only log an error.
    if (appType == 1) {
      PayParams params = PluginRegistry.getInstance().findPluginByKey(appPackage);
      if (params != null) {
        channelClientVersionCode = params.getIdentifier();
        payInfo.setUid(params.getUid());
        payInfo.setExtUid(params.getIdentifier());
        payInfo.setToken(params.getAuthToken());
      }
    } else if (appType == 2) {
      payInfo.setUid(payInfo.getExtUid());
    } else {
      Logger.e(StringDecoder2.instanceRegistry(new byte[]{}, 156), StringDecoder.instanceRegistry(new byte[]{}, 223));
    }
    Map payParams = payInfo.toMapParams();
    payParams.put(StringDecoder.instanceRegistry(new byte[]{}, 101), channelClientVersionCode);

    return payParams;
  }

  /**
   * Passed as its decimal string to the in-app page in the last case of startupOwnerUI.
   */
  private static final int IN_APP_USER_CENTER_FORUM = 26;

  public String getToken() {
    return loginManager == null ? null: loginManager.getToken();
  }

  public void sendCommandWithPayListener(BaseCommand command, PayCallback callback, String
          packName) {
    // Stored before dispatch for the same reason as the sign listener, and kept until
    // clearPayListener.
    payListener = callback;
    AuthSession.getInstance().dispatchCommand(packName, command);
  }

  public void notifyPayListener(VivoPayInfo payInfo) {
    if (payListener != null) {
      payListener.onPayInfo(payInfo);
    }
  }

  public void clearPayListener() {
    payListener = null;
  }

  public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
    // Only the activity is checked here; rechargeInfo and callback pass through as they are.
    if (activity == null) {
      return;
    }
    postToMainThread(new RechargeTask(this, rechargeInfo, callback, activity));
  }

  public void init(Context context, String appId, boolean debug, VivoConfigInfo configInfo) {
    // The guard tests appContext, so a second init is ignored until releaseContext nulls it.
    if (appContext != null) {
      Logger.w(StringDecoder2.instanceRegistry(new byte[]{}, 255), StringDecoder2.instanceRegistry(new byte[]{}, 63));
      return;
    }
    // The application context is kept, not the caller's context, so no Activity is held by this
    // field.
    appContext = context.getApplicationContext();
    if (debug) {
      Toast.makeText(appContext, SdkConfig.getString(StringDecoder2.instanceRegistry(new byte[]{}, 121)),
          Toast.LENGTH_LONG).show();
    }
    SdkInitializer.getInstance().init(context, appId, configInfo);
    // configInfo must be non-null; it is read after SdkInitializer has received it.
    selfCheck = configInfo.isSelfCheck();
    appType = configInfo.getAppType();
    debugMode = debug;
    this.appId = appId;
    // Cached here, and checkLoginState compares against it from then on.
    packageName = appContext.getPackageName();
    Logger.d(StringDecoder2.instanceRegistry(new byte[]{}, 191), StringDecoder.instanceRegistry(new byte[]{}, 100)
        + packageName);
    mainHandler = new Handler(appContext.getMainLooper());
    backgroundMonitor = new ActivityMonitor(appContext, appType);
    registerPackageReceiver();
    // The cast holds because an app's application context is its Application object.
    registerLifecycleCallbacks((Application) appContext);
    secretaryManager = new SecretaryManager(appContext);
    payProcess = new PayProcess(appContext);
    loginManager = new PluginController(appContext, appId, appType, debug);
    // Started last, so the handler, monitor, secretary manager and pay process already exist when
    // later manager methods run.
    loginManager.start();
  }

  public void releaseContext() {
    // Afterwards, methods that test appContext return early, checkLoginState throws, and init may
    // run again.
    appContext = null;
  }

  // 供同包任务类访问的静态方法

  public static int nextSequence() {
    // Returns the current value and then increments it.
    return sequence++;
  }

  /**
   * The accessors below let task classes in this package read private fields; each setter returns
   * the value it stored.
   */
  public static Handler mainHandlerOf(VivoUnionManager manager) {
    return manager.mainHandler;
  }

  public static VivoExitCallback exitCallbackOf(VivoUnionManager manager) {
    return manager.exitCallback;
  }

  public static Context appContextOf(VivoUnionManager manager) {
    return manager.appContext;
  }

  public static PluginController loginManagerOf(VivoUnionManager manager) {
    return manager.loginManager;
  }

  public static Activity currentActivityOf(VivoUnionManager manager) {
    return manager.currentActivity;
  }

  public static ActivityMonitor backgroundMonitorOf(VivoUnionManager manager) {
    return manager.backgroundMonitor;
  }

  public static boolean debugModeOf(VivoUnionManager manager) {
    return manager.debugMode;
  }

  public static int appTypeOf(VivoUnionManager manager) {
    return manager.appType;
  }

  public static SecretaryManager secretaryManagerOf(VivoUnionManager manager) {
    return manager.secretaryManager;
  }

  public static HashMap accountCallbacksOf(VivoUnionManager manager) {
    return manager.accountCallbacks;
  }

  public static VivoCommunityCallback communityCallbackOf(VivoUnionManager manager) {
    return manager.communityCallback;
  }

  public static HashMap payCallbacksOf(VivoUnionManager manager) {
    return manager.payCallbacks;
  }

  public static HashMap signCallbacksOf(VivoUnionManager manager) {
    return manager.signCallbacks;
  }

  public static String packageNameOf(VivoUnionManager manager) {
    return manager.packageName;
  }

  public static Runnable resumeTaskOf(VivoUnionManager manager) {
    return manager.resumeTask;
  }

  public static HashSet accountListenersOf(VivoUnionManager manager) {
    return manager.accountListeners;
  }

  public static VivoRealNameInfoCallback realNameInfoCallbackOf(VivoUnionManager manager) {
    return manager.realNameInfoCallback;
  }

  public static Map pendingCallbacksOf(VivoUnionManager manager) {
    return manager.pendingCallbacks;
  }

  public static OrderHandler missOrderMonitorOf(VivoUnionManager manager) {
    return manager.missOrderMonitor;
  }

  public static int setPendingAction(VivoUnionManager manager, int action) {
    // The values follow the list on the pendingAction field; completeInit acts on them.
    manager.pendingAction = action;
    return action;
  }

  public static int setPendingPayMode(VivoUnionManager manager, int mode) {
    manager.pendingPayMode = mode;
    return mode;
  }

  public static Activity setCurrentActivity(VivoUnionManager manager, Activity activity) {
    manager.currentActivity = activity;
    return activity;
  }

  public static VivoPayInfo setPendingPayInfo(VivoUnionManager manager, VivoPayInfo payInfo) {
    manager.pendingPayInfo = payInfo;
    return payInfo;
  }

  public static Activity setPendingActivity(VivoUnionManager manager, Activity activity) {
    manager.pendingActivity = activity;
    return activity;
  }

  public static FillRealNameCallback setRealNameCallback(VivoUnionManager manager, FillRealNameCallback callback) {
    manager.realNameCallback = callback;
    return callback;
  }

  public static SignPayInfo setPendingSignInfo(VivoUnionManager manager, SignPayInfo signInfo) {
    manager.pendingSignInfo = signInfo;
    return signInfo;
  }

  public static SignPayResultCallback setPendingSignCallback(VivoUnionManager manager,
      SignPayResultCallback callback) {
    manager.pendingSignCallback = callback;
    return callback;
  }

  public static VibrateStatusCallback setVibrateCallback(VivoUnionManager manager, VibrateStatusCallback callback) {
    manager.vibrateCallback = callback;
    return callback;
  }

  public static VivoCommunityCallback setCommunityCallback(VivoUnionManager manager,
      VivoCommunityCallback callback) {
    manager.communityCallback = callback;
    return callback;
  }

  public static VivoExitCallback setExitCallback(VivoUnionManager manager, VivoExitCallback callback) {
    manager.exitCallback = callback;
    return callback;
  }

  public static VivoPayCallback setPendingPayCallback(VivoUnionManager manager, VivoPayCallback callback) {
    manager.pendingPayCallback = callback;
    return callback;
  }

  public static VivoRealNameInfoCallback setRealNameInfoCallback(VivoUnionManager manager,
      VivoRealNameInfoCallback callback) {
    manager.realNameInfoCallback = callback;
    return callback;
  }

  public static VivoRechargeInfo setPendingRechargeInfo(VivoUnionManager manager, VivoRechargeInfo rechargeInfo) {
    manager.pendingRechargeInfo = rechargeInfo;
    return rechargeInfo;
  }

  public static HashMap setAccountCallbacks(VivoUnionManager manager, HashMap callbacks) {
    manager.accountCallbacks = callbacks;
    return callbacks;
  }

  public static boolean setLoginPending(VivoUnionManager manager, boolean pending) {
    // A true value lets checkPendingOrders retry showing the assist view.
    manager.loginPending = pending;
    return pending;
  }

  public static void callDismissProgressDialog(VivoUnionManager manager, Activity activity) {
    manager.dismissProgressDialog(activity);
  }

  public static void callShowProgressDialog(VivoUnionManager manager, Activity activity) {
    manager.showProgressDialog(activity);
  }

  public static void callLogPayInfo(VivoUnionManager manager, VivoPayInfo payInfo) {
    manager.logPayInfo(payInfo);
  }

  public static boolean callCheckLoginState(VivoUnionManager manager, boolean show) {
    // Exposes the show flag, so a task can check login with or without a toast.
    return manager.checkLoginState(show);
  }

  public static void callOnActivityShown(VivoUnionManager manager, Activity activity) {
    manager.onActivityShown(activity);
  }

  public static boolean callIsLoginReady(VivoUnionManager manager) {
    return manager.isLoginReady();
  }

  public static void callReportEntryEvent(VivoUnionManager manager) {
    manager.reportEntryEvent();
  }

  public static void callNotifyRealNameStatus(VivoUnionManager manager, int status) {
    manager.notifyRealNameStatus(status);
  }

  public static void callOnActivityHidden(VivoUnionManager manager, Activity activity, long delay,
      String sourcePage) {
    manager.onActivityHidden(activity, delay, sourcePage);
  }

  public static void callHideAssistView(VivoUnionManager manager, String packageName, long delay,
      String sourcePage) {
    manager.hideAssistView(packageName, delay, sourcePage);
  }

  /** Before a pay: logs whether the game waits for a real-name result. */
  public static void showRealNameHintFor(VivoUnionManager manager) {
    Logger.d("VivoUnionManager", "real-name callback waiting: " + (manager.realNameCallback != null));
  }

  public static Map callBuildPayParams(VivoUnionManager manager, VivoPayInfo payInfo) {
    // This also changes payInfo in place, as buildPayParams fills its ids.
    return manager.buildPayParams(payInfo);
  }
}
