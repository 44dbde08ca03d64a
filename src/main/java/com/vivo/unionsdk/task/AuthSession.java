/*
 * Runs one verification request at a time through a process-wide singleton, routing work either to
 * a bound plugin service or to CommandClient depending on SdkBootstrap.isNewChannel().
 * authenticate stores the callback, activity and client id, loads plugin data for the package,
 * fills the shared params map and then starts a service connection. With no connection the
 * AuthLauncher starts at once; otherwise onStatusChanged starts it when the connection reports
 * back. onAuthSuccess and onAuthFailed hand the result to the stored callback, report an event and
 * clear the per-request references.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.AuthLauncher;
import com.vivo.sdkplugin.account.PayParams;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.plugin.LoginSession;
import com.vivo.unionsdk.plugin.ServicePluginLauncher;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import app.core.util.codec.strings.StringDecoder;
import app.core.util.codec.strings.StringDecoder2;

public class AuthSession implements LoginSession.StatusListener {
    private ServicePluginLauncher serviceConnection;
    private AuthenticCallback callback;
    private Activity activity;
    private String clientId;
    private String pluginKey;
    private String pluginVersion;
    private String pluginPath;

    /**
     * Set by authenticate and checked at its start, so further calls are ignored while it is true;
     * in the shown code only setAuthWaiting resets it.
     */
    private boolean authWaiting = false;
    private Handler handler = new Handler();
    /**
     * Filled by fillParams under three decoded keys and handed out as the same instance by
     * getParams, so a holder of the map sees values refilled by a later authenticate.
     */
    private HashMap params = new HashMap();

    private AuthSession() {
    }

    private void fillParams() {
        params.put(StringDecoder2.instanceRegistry(new byte[]{}, 52), pluginKey);
        params.put(StringDecoder.timer(new byte[]{}, 232), pluginVersion);
        params.put(StringDecoder.timer(new byte[]{}, 221), pluginPath);
    }

    public static AuthSession getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * On the new channel the bound service answers; otherwise the check goes through
     * CommandClient.
     */
    public boolean checkApk(String apkPath) {
        if (isEnabled()) return checkAbility(apkPath);
        else return CommandClient.getInstance().checkApkAbility(apkPath);
    }

    public void dispatchCommand(String pkgName, BaseCommand command) {
        if (isEnabled()) sendCommand(pkgName, command);
        else CommandClient.getInstance().sendCommandToServer(pkgName, command);
    }

    public boolean isEnabled() {
        return SdkBootstrap.getInstance().isNewChannel();
    }

    /**
     * Returns false both when no service is connected yet and when the remote call throws
     * RemoteException.
     */
    private boolean checkAbility(String apkPath){
        if (getExecuteService() != null) {
            try {
                return getExecuteService().checkApkAbility(apkPath, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public Map getParams() {
        return params;
    }

    /**
     * Without a connected service the command is dropped with no log; a RemoteException is logged
     * instead of propagated.
     */
    private void sendCommand(String pkgName, BaseCommand command) {
        try {
            if (getExecuteService() != null) {
                getExecuteService().doCommand(command.getCommandKey(), command.getJsonArg(), pkgName, 4741);
            }
        } catch (RemoteException e) {
            Logger.error(StringDecoder.timer(new byte[]{}, 101), StringDecoder2.instanceRegistry(new byte[]{}, 141), e);
        }
    }

    /**
     * When the channel has no info for the package, pluginVersion and pluginPath keep the values
     * of the previous request.
     */
    private void loadPluginInfo(String pkgName) {
        PayParams info = SdkBootstrap.getInstance().getChannel().getAccountInfo(pkgName);
        if (info != null) {
            pluginVersion = info.getIdentifier();
            pluginPath = info.getPath();
        }
    }

    /**
     * Only the request references and the two manager listeners are cleared; clientId, plugin
     * fields and authWaiting keep their values.
     */
    private void resetState() {
        activity = null;
        serviceConnection = null;
        callback = null;
        VivoUnionManager.getInstance().clearSignListener();
        VivoUnionManager.getInstance().clearPayListener();
    }

    /**
     * Yields null when either no launcher exists or the launcher has no service yet, so callers
     * need only one null check.
     */
    private ExecuteServiceAIDL getExecuteService() {
        if (serviceConnection != null && serviceConnection.getService() != null) {
            return serviceConnection.getService();
        } else {
            return null;
        }
    }

    @Override
    public void onStatusChanged(int errorCode) {
        if (errorCode != 0) {
            serviceConnection = null;
        }
        AuthLauncher.create(callback, activity, clientId, pluginKey, pluginVersion, pluginPath).start();
    }

    /**
     * Passing this as listener makes the launcher call onStatusChanged; on the old channel the
     * connection is set to null, which authenticate reads as the signal to start the launcher
     * itself.
     */
    private void initConnection(Context context) {
        if (isEnabled()) {
            // The minimum service version comes from an integer meta-data entry of the app.
            int minVersion = AppUtils.getMetaInt(context, StringDecoder2.instanceRegistry(new byte[]{}, 243));
            serviceConnection = new ServicePluginLauncher(context, StringDecoder.timer(new byte[]{}, 85), -1, minVersion, this);
            serviceConnection.launchService();
            CommandClient.getInstance().init(context);
        } else {
            serviceConnection = null;
        }
    }

    public void onAuthSuccess() {
        Logger.info(StringDecoder.timer(new byte[]{}, 163), StringDecoder.timer(new byte[]{}, 130));
        if (callback != null) callback.verifyOk();
        ReportHelper.reportEvent(activity, StringDecoder.timer(new byte[]{}, 8), StringDecoder2.instanceRegistry(new byte[]{}, 245));
        resetState();
    }

    public void onAuthFailed(int errorCode) {
        String message = StringDecoder.timer(new byte[]{}, 16) + errorCode;
        Logger.info(StringDecoder2.instanceRegistry(new byte[]{}, 166), message);
        if (callback != null) callback.verifyFailed(errorCode);
        ReportHelper.reportEvent(activity, StringDecoder2.instanceRegistry(new byte[]{}, 217), String.valueOf(errorCode));
        resetState();
    }

    public void authenticate(AuthenticCallback callback, Activity activity, String clientId) {
        if (authWaiting) return;
        String message = StringDecoder.timer(new byte[]{}, 125) + activity.getPackageName();
        Logger.info(StringDecoder2.instanceRegistry(new byte[]{}, 42), message);
        // The retry task is posted before the request state is stored and runs on the handler's
        // thread one second later.
        handler.postDelayed(new RetryTask(this), 1000);
        authWaiting = true;
        this.callback = callback;
        this.activity = activity;
        this.clientId = clientId;
        // Plugin key, info and params are set before initConnection, so the later onStatusChanged
        // path starts the launcher with the same values.
        pluginKey = SdkBootstrap.getInstance().getChannel().getAppIdValue();
        loadPluginInfo(activity.getPackageName());
        fillParams();
        ReportHelper.reportEvent(this.activity, StringDecoder2.instanceRegistry(new byte[]{}, 232));
        initConnection(activity);
        // Without a service connection the launcher is started directly.
        if (serviceConnection == null) {
            AuthLauncher.create(callback, activity, clientId, pluginKey, pluginVersion, pluginPath).start();
        }
    }

    /**
     * Static setter that returns the value it was given, letting callers use it inside an
     * expression.
     */
    public static boolean setAuthWaiting(AuthSession session, boolean waiting) {
        session.authWaiting = waiting;
        return waiting;
    }

    /**
     * Holder class: the singleton is created when getInstance first touches it.
     */
    public static class InstanceHolder {
        public static AuthSession instance = new AuthSession();
    }
}
