/*
 * Starts a payment for the manager or parks it until login is ready. When login is ready, the
 * secretary manager gets to accept or refuse the pay. On acceptance, the callback is registered
 * under the pay info's callback key and one of three jump commands is picked from the pay info's
 * identifiers and an installed app's version code. The pay info is then stored as pending, the
 * command is sent to the server and the pay is reported. When login is not ready, the whole
 * request is stored on the manager as pending action 2 and a progress dialog is shown.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin.LoginSession;
import com.vivo.unionsdk.plugin.ServicePluginLauncher;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.AppUtils;

import java.util.Map;

import app.guard.strings.codec.decoder.StringDecoder;
import app.guard.strings.codec.decoder.StringDecoder2;

public class PayStartTask implements Runnable {

    public final int payType;

    public final VivoPayCallback callback;

    public final VivoPayInfo payInfo;

    public final Activity activity;

    public final VivoUnionManager manager;

    public PayStartTask(VivoUnionManager manager, VivoPayInfo info, Activity activity, VivoPayCallback callback, int payType) {
        this.manager = manager;
        this.payInfo = info;
        this.activity = activity;
        this.callback = callback;
        this.payType = payType;
    }

    @Override
    public void run() {
        if (VivoUnionManager.callIsLoginReady(this.manager)) {
            // Marks nothing as pending with -1, in contrast to the 2 stored by the deferral block
            // at the end of this method.
            VivoUnionManager.setPendingAction(this.manager, -1);
            if (VivoUnionManager.debugModeOf(this.manager)) {
                Toast.makeText(VivoUnionManager.appContextOf(this.manager), SdkConfig.getString(StringDecoder.timer(new byte[]{}, 127)), 1).show();
            }
            // True when an external uid is set; it is only passed on to startPay, while the branch
            // choice below rechecks the same field itself.
            boolean newFlag = !TextUtils.isEmpty(this.payInfo.getExtUid());
            // A pay info with a second number and no available secretary ends the method here,
            // without calling the callback or sending anything.
            if (this.payInfo.hasSecondNum() && !VivoUnionManager.secretaryManagerOf(this.manager).isAvailable(this.activity)) {
                return;
            }
            // Only a true result continues; on false the method reaches the return below with no
            // callback registered and no command sent.
            boolean secretaryValid = VivoUnionManager.secretaryManagerOf(this.manager).startPay(this.activity, this.payInfo, this.callback, this.payType, VivoUnionManager.appTypeOf(this.manager), newFlag);
            if (secretaryValid) {
                VivoUnionManager.showRealNameHintFor(this.manager);
                VivoUnionManager.payCallbacksOf(this.manager).put(this.payInfo.getCallbackKey(), this.callback);
                JumpCommand cmd = null;
                // Any external uid or access openid takes this branch. Command 40 is built only
                // when the login strategy is a ServicePluginLauncher; otherwise cmd stays null
                // here.
                if (!TextUtils.isEmpty(this.payInfo.getExtUid()) || !TextUtils.isEmpty(this.payInfo.getAccessOpenid())) {
                    LoginSession loginSession = VivoUnionManager.loginManagerOf(this.manager).getStrategy();
                    Map<String, String> params = VivoUnionManager.callBuildPayParams(this.manager, this.payInfo);
                    params.put(StringDecoder2.instanceRegistry(new byte[]{}, 143), String.valueOf(this.payType));
                    if (loginSession instanceof ServicePluginLauncher) {
                        cmd = new JumpCommand(this.activity, 40, params);
                    }
                } else if (AppUtils.getVersionCode(VivoUnionManager.appContextOf(this.manager), StringDecoder.timer(new byte[]{}, 77)) < 1500) {
                    // unitConvert runs before toMapParams so the map carries the converted values;
                    // swapping the two lines would send unconverted ones.
                    this.payInfo.unitConvert();
                    Map<String, String> params = this.payInfo.toMapParams();
                    params.put(StringDecoder.timer(new byte[]{}, 158), String.valueOf(this.payType));
                    LoginSession loginSession = VivoUnionManager.loginManagerOf(this.manager).getStrategy();
                    if (loginSession instanceof ServicePluginLauncher) {
                        ((ServicePluginLauncher) loginSession).registerClient(0);
                        cmd = new JumpCommand(this.activity, 27, params);
                    }
                } else {
                    // Unlike the two branches above, this one builds command 39 without checking
                    // the login strategy.
                    Map<String, String> params = this.payInfo.toMapParams();
                    params.put(StringDecoder.timer(new byte[]{}, 224), String.valueOf(this.payType));
                    cmd = new JumpCommand(this.activity, 39, params);
                }
                // Set on every path that got past startPay, whichever command was chosen.
                VivoUnionManager.setPendingPayInfo(this.manager, this.payInfo);
                CommandClient.getInstance().sendCommandToServer(this.activity.getPackageName(), cmd);
                ReportHelper.reportPay(this.activity, this.payInfo);
            }
            return;
        }
        // Login not ready: activity, pay info, callback and pay type are all stored under pending
        // action 2 instead of being acted on now.
        VivoUnionManager.setPendingAction(this.manager, 2);
        VivoUnionManager.setPendingActivity(this.manager, this.activity);
        VivoUnionManager.setPendingPayInfo(this.manager, this.payInfo);
        VivoUnionManager.setPendingPayCallback(this.manager, this.callback);
        VivoUnionManager.setPendingPayMode(this.manager, this.payType);
        VivoUnionManager.callShowProgressDialog(this.manager, this.activity);
    }
}
