/*
 * Runs one payment request for a VivoUnionManager, reading and writing the manager's state only
 * through its static helpers. If login is not ready yet, the request, its activity and its
 * callback are parked in the manager as pending action 1 and a progress dialog is shown. Once
 * login is ready, the task clears the pending action and passes the second-number and pay checks.
 * It then stores the callback under the request's key and picks a jump command from the pay type
 * and an installed version code. Finally it sends that command to the server and reports the
 * payment.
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

import obfuscation.strings.strings.decoder.decoder.StringDecoder;

public class PayTask implements Runnable {

    public final Activity activity;
    public final VivoPayInfo payInfo;
    public final VivoPayCallback callback;
    public final VivoUnionManager manager;

    public PayTask(VivoUnionManager vivoUnionManager, VivoPayInfo vivoPayInfo, Activity activity, VivoPayCallback vivoPayCallback) {
        this.manager = vivoUnionManager;
        this.payInfo = vivoPayInfo;
        this.activity = activity;
        this.callback = vivoPayCallback;
    }

    @Override
    public void run() {
        if (VivoUnionManager.callIsLoginReady(this.manager)) {
            // -1 marks that no action is pending, undoing the value 1 that an earlier not-ready
            // run would have set.
            VivoUnionManager.setPendingAction(this.manager, -1);
            if (VivoUnionManager.debugModeOf(this.manager)) {
                Toast.makeText(VivoUnionManager.appContextOf(this.manager), SdkConfig.getString(StringDecoder.decode(new byte[]{}, 231)), 1).show();
            }
            // The second-number check runs only when the request carries a second number. A failed
            // check ends the task here without calling the pay callback.
            if (this.payInfo.hasSecondNum() && !VivoUnionManager.secretaryManagerOf(this.manager).verifySecondNum(this.activity)) {
                return;
            }
            if (VivoUnionManager.secretaryManagerOf(this.manager).verifyPay(this.activity, this.payInfo, this.callback, VivoUnionManager.appTypeOf(this.manager))) {
                JumpCommand command = null;
                VivoUnionManager.showRealNameHintFor(this.manager);
                // The callback is stored under the request's own callback key before the command
                // is sent.
                VivoUnionManager.payCallbacksOf(this.manager).put(this.payInfo.getCallbackKey(), this.callback);
                // Reads the version code of another installed package; below it, 1500 splits the
                // older command paths from the newer ones.
                int isAppRealized = AppUtils.getVersionCode(VivoUnionManager.appContextOf(this.manager), StringDecoder.decode(new byte[]{}, 56));
                // Withhold pay uses command 45. Without ext uid and access openid, versions below
                // 1500 use 27 and others use 39; with either id present, the command is 3. For
                // example, no ids and version 1400 converts units, registers client 0 and builds
                // 27.
                if (this.payInfo.isWithHoldPay()) {
                    command = new JumpCommand(this.activity, 45, VivoUnionManager.callBuildPayParams(this.manager, this.payInfo));
                } else if (TextUtils.isEmpty(this.payInfo.getExtUid()) && TextUtils.isEmpty(this.payInfo.getAccessOpenid())) {
                    if (isAppRealized < 1500) {
                        // Units are converted in place before toMapParams, so the map carries the
                        // converted values.
                        this.payInfo.unitConvert();
                        LoginSession session = VivoUnionManager.loginManagerOf(this.manager).getStrategy();
                        // The code 27 command is built only when the login strategy is a
                        // ServicePluginLauncher.
                        if (session instanceof ServicePluginLauncher) {
                            ((ServicePluginLauncher) session).registerClient(0);
                            command = new JumpCommand(this.activity, 27, this.payInfo.toMapParams());
                        }
                    } else {
                        command = new JumpCommand(this.activity, 39, this.payInfo.toMapParams());
                    }
                } else {
                    if (isAppRealized < 1500) {
                        int registerClient;
                        // An appType of -1 falls back to client type 1; for example, appType 2
                        // registers client 2, while appType -1 registers client 1.
                        if (VivoUnionManager.appTypeOf(this.manager) != -1) {
                            registerClient = VivoUnionManager.appTypeOf(this.manager);
                        } else {
                            registerClient = 1;
                        }
                        LoginSession session2 = VivoUnionManager.loginManagerOf(this.manager).getStrategy();
                        if (session2 instanceof ServicePluginLauncher) {
                            ((ServicePluginLauncher) session2).registerClient(registerClient);
                        }
                    }
                    // Unlike the 27 and 39 paths, this one uses pay params built by the manager
                    // and is created whatever the version code.
                    command = new JumpCommand(this.activity, 3, VivoUnionManager.callBuildPayParams(this.manager, this.payInfo));
                }
                VivoUnionManager.callLogPayInfo(this.manager, this.payInfo);
                CommandClient.getInstance().sendCommandToServer(this.activity.getPackageName(), command);
                ReportHelper.reportPay(this.activity, this.payInfo);
                return;
            }
            return;
        }
        // Sets the pending action first, then stores the activity, pay info and callback that a
        // resumed payment needs, and shows the dialog last.
        VivoUnionManager.setPendingAction(this.manager, 1);
        VivoUnionManager.setPendingActivity(this.manager, this.activity);
        VivoUnionManager.setPendingPayInfo(this.manager, this.payInfo);
        VivoUnionManager.setPendingPayCallback(this.manager, this.callback);
        VivoUnionManager.callShowProgressDialog(this.manager, this.activity);
    }
}
