package com.vivo.unionsdk.task;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceLoader;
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
        if (VivoUnionManager.isLoginReadyOf(this.manager)) {
            VivoUnionManager.setPendingAction(this.manager, -1);
            if (VivoUnionManager.isDebugMode(this.manager)) {
                Toast.makeText(VivoUnionManager.getContext(this.manager), ResourceLoader.getString(StringDecoder.decode(new byte[]{}, 231)), 1).show();
            }
            if (this.payInfo.hasSecondNum() && !VivoUnionManager.getSecretaryManager(this.manager).verifySecondNum(this.activity)) {
                return;
            }
            if (VivoUnionManager.getSecretaryManager(this.manager).verifyPay(this.activity, this.payInfo, this.callback, VivoUnionManager.getAppType2(this.manager))) {
                JumpCommand command = null;
                VivoUnionManager.showRealNameHintFor(this.manager);
                VivoUnionManager.getPayCallbacks(this.manager).put(this.payInfo.getCallbackKey(), this.callback);
                int isAppRealized = AppUtils.getVersionCode(VivoUnionManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 56));
                if (this.payInfo.isWithHoldPay()) {
                    command = new JumpCommand(this.activity, 45, VivoUnionManager.buildPayParamsFor(this.manager, this.payInfo));
                } else if (TextUtils.isEmpty(this.payInfo.getExtUid()) && TextUtils.isEmpty(this.payInfo.getAccessOpenid())) {
                    if (isAppRealized < 1500) {
                        this.payInfo.unitConvert();
                        LoginSession session = VivoUnionManager.getLoginManager(this.manager).getSession();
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
                        if (VivoUnionManager.getAppType2(this.manager) != -1) {
                            registerClient = VivoUnionManager.getAppType2(this.manager);
                        } else {
                            registerClient = 1;
                        }
                        LoginSession session2 = VivoUnionManager.getLoginManager(this.manager).getSession();
                        if (session2 instanceof ServicePluginLauncher) {
                            ((ServicePluginLauncher) session2).registerClient(registerClient);
                        }
                    }
                    command = new JumpCommand(this.activity, 3, VivoUnionManager.buildPayParamsFor(this.manager, this.payInfo));
                }
                VivoUnionManager.logPayInfoFor(this.manager, this.payInfo);
                CommandClient.getInstance().sendCommandToServer(this.activity.getPackageName(), command);
                ReportHelper.reportPay(this.activity, this.payInfo);
                return;
            }
            return;
        }
        VivoUnionManager.setPendingAction(this.manager, 1);
        VivoUnionManager.setPendingActivity(this.manager, this.activity);
        VivoUnionManager.setPendingPayInfo(this.manager, this.payInfo);
        VivoUnionManager.setPendingPayCallback(this.manager, this.callback);
        VivoUnionManager.showProgressDialogFor(this.manager, this.activity);
    }
}
