/*
 * Launches the plugin by binding to its service and exchanging commands and callbacks over AIDL.
 * execute stores the command and calls bindWithRetry, which may start the plugin's activity first
 * and then tries bindService up to three times before reporting status 3 to the listener. The
 * static accessors let the connection and callback classes read and set the launcher's private
 * state, such as the service, the bound flag and the pending command. launchService posts a
 * LaunchTask on the main looper after 100 ms, and version-code checks decide which plugin APIs are
 * assumed.
 */
package com.vivo.unionsdk.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.cmd.BaseCommand;

import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92_2;
import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a_2;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.Logger;

public class ServicePluginLauncher extends LoginSession {
    private Handler mainHandler;
    private ExecuteServiceAIDL service;
    private boolean activityStarted = false;
    /**
     * Version code of the installed plugin, as read by PluginController.
     */
    private int versionCode = 0;

    private boolean bound = false;
    /**
     * Command kept until the service connects; other classes read it through pendingCommandOf.
     */
    private BaseCommand command = null;

    /**
     * Each callback object is created once per launcher and holds a reference back to it.
     */
    private ServiceConnection serviceConnection = new ServiceConnectionImpl(this);
    private IClient client = new ClientImpl(this);
    private IAccountCallBack accountCallBack = new AccountCallBackImpl(this);
    private IPayAndRechargeCallBack payCallBack = new PayAndRechargeCallBackImpl(this);
    private ISinglePayCallBack singlePayCallBack = new SinglePayCallBackImpl(this);

    /**
     * Attempts made in the current bindWithRetry round; reset to 0 on success or after the third
     * failure.
     */
    private int retryCount;

    public ServicePluginLauncher(Context context, String pluginName, int mode,
                                 int versionCode, LoginSession.StatusListener l) {
        super(context, pluginName, mode, l);
        this.versionCode = versionCode;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    // Accessors used by the service connection and callback classes.
    public static IAccountCallBack accountCallBackOf(ServicePluginLauncher launcher) {
        return launcher.accountCallBack;
    }

    public static int versionCodeOf(ServicePluginLauncher launcher) {
        return launcher.versionCode;
    }

    public static int retryCountOf(ServicePluginLauncher launcher) {
        return launcher.retryCount;
    }

    public static void retryBind(ServicePluginLauncher launcher) {
        launcher.bindWithRetry();
    }

    public static IPayAndRechargeCallBack payCallBackOf(ServicePluginLauncher launcher) {
        return launcher.payCallBack;
    }

    public static ISinglePayCallBack singlePayCallBackOf(ServicePluginLauncher launcher) {
        return launcher.singlePayCallBack;
    }

    public static ExecuteServiceAIDL serviceOf(ServicePluginLauncher launcher) {
        return launcher.service;
    }

    public static IClient clientOf(ServicePluginLauncher launcher) {
        return launcher.client;
    }

    public static boolean isActivityStarted(ServicePluginLauncher launcher) {
        return launcher.activityStarted;
    }

    public static boolean isBound(ServicePluginLauncher launcher) {
        return launcher.bound;
    }

    public static BaseCommand pendingCommandOf(ServicePluginLauncher launcher) {
        return launcher.command;
    }

    public static Handler handlerOf(ServicePluginLauncher launcher) {
        return launcher.mainHandler;
    }

    /**
     * Returns the value it set so a caller can assign and test in one expression.
     */
    public static ExecuteServiceAIDL setService(ServicePluginLauncher launcher, ExecuteServiceAIDL aidl) {
        launcher.service = aidl;
        return aidl;
    }

    public static boolean tryBindService(ServicePluginLauncher launcher) {
        return launcher.bindService();
    }

    public static boolean setBound(ServicePluginLauncher launcher, boolean value) {
        launcher.bound = value;
        return value;
    }

    /**
     * Recursive, and each call increments retryCount before binding, so a round makes at most
     * three binds. Trace: a failure at count 1 recurses, a failure at 2 recurses, and a failure at
     * 3 fails the 3 < 3 test, resets the round and reports status 3.
     */
    private void bindWithRetry() {
        // The activity is opened at most once per round, because activityStarted stays true until
        // the round ends.
        if (!activityStarted) {
            startPluginActivity();
        }
        retryCount++;
        boolean isBound = bindService();
        if (isBound) {
            // 绑定成功，清空重试记录
            activityStarted = false;
            retryCount = 0;
        } else {
            if (retryCount < 3) {
                bindWithRetry();
            } else {
                // 三次绑定都不成功，执行失败回调，清空重试记录
                activityStarted = false;
                retryCount = 0;
                if (listener != null) {
                    listener.onStatusChanged(3);
                }
            }
        }
    }

    /**
     * Binds to the plugin service and returns whether the binding was started.
     */
    private boolean bindService() {
        // A true result only means binding has started; the service object arrives later through
        // the ServiceConnection.
        Intent intent = new Intent(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 98));
        intent.setPackage(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 236));
        intent.setComponent(new ComponentName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 123),
                u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 171)));
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void startPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 74),
                    u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 7)));
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activityStarted = true;
        } catch (Exception e) {
            Logger.error(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 108),
                    u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 142));
        }
    }

    public boolean isLegacyVersion() {
        // True for version codes below 600; for example 599 gives true and 600 gives false.
        return versionCode < 600;
    }

    @Override
    public void launchService() {
        Logger.log(Logger.Level.START);
        // Without network the plugin activity is opened immediately, before the delayed launch.
        if (!AppUtils.isNetworkAvailable()) {
            startPluginActivity();
        }
        // The launch work runs on the main thread 100 ms later instead of inline.
        this.mainHandler.postDelayed(new LaunchTask(this), 100L);
    }

    public boolean hasExtendedApi() {
        // True only below 5300; for example 5299 gives true and 5300 gives false.
        return versionCode < 5300;
    }

    public boolean hasBaseApi() {
        // True only below 620, so 619 gives true and 620 gives false.
        return versionCode < 620;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public ExecuteServiceAIDL getService() {
        return service;
    }

    public void registerClient(int level) {
        try {
            // The level is stored before the remote call, so it is kept even if the call throws;
            // any exception, including one from a null service, is logged and not rethrown.
            level_ = level;
            service.registerClient(client, context.getPackageName(),
                    sdkVersion, level_, 4741);
        } catch (Exception e) {
            Logger.error(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 166),
                    u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 149) + e);
        }
    }

    public void execute(BaseCommand cmd) {
        // keep the command and bind the service, retrying if needed
        Logger.debug(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 232),
                u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 170) + cmd);
        // Replaces any command still pending from an earlier call.
        command = cmd;
        this.bindWithRetry();
    }
}
